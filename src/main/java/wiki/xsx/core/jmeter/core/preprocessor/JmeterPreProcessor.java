package wiki.xsx.core.jmeter.core.preprocessor;

import org.apache.jmeter.processor.PreProcessor;

/**
 * JMeter前置处理器类型
 */
public interface JmeterPreProcessor {

    /**
     * 创建前置处理器
     *
     * @return PreProcessor 前置处理器
     */
    PreProcessor create();

}
