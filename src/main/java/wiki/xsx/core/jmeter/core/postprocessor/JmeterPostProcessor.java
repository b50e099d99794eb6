package wiki.xsx.core.jmeter.core.postprocessor;

import org.apache.jmeter.processor.PostProcessor;

/**
 * JMeter后置处理器类型
 */
public interface JmeterPostProcessor {

    /**
     * 创建后置处理器
     *
     * @return PostProcessor 后置处理器
     */
    PostProcessor create();

}
