package wiki.xsx.core.jmeter.core.result;

import java.util.Optional;

import org.apache.jmeter.reporters.ResultCollector;
import org.apache.jmeter.testelement.TestElement;

import wiki.xsx.core.jmeter.core.overwrite.JmeterSummariser;

/**
 * 结果收集器
 */
@FunctionalInterface
public interface JmeterResultCollectorConfig {

    /**
     * Every collector built by the default create gets this as its test class.
     */
    String TEST_CLASS_NAME = ResultCollector.class.getName();

    /**
     * 默认配置创建结果收集器
     *
     * @return ResultCollector
     */
    ResultCollector create();

    /**
     * 动态配置创建结果收集器
     * 警告: 若需要特殊创建结果收集器, 可以重写该方法
     *
     * @param guiClassName   GUI类名
     * @param name           名称
     * @param comment        注释
     * @return 结果收集器
     */
    default ResultCollector create(String guiClassName, String name, String comment) {
        // Each collector gets its own JmeterSummariser labelled with the collector's name.
        ResultCollector resultCollector = new ResultCollector(new JmeterSummariser(name));
        resultCollector.setProperty(TestElement.TEST_CLASS, TEST_CLASS_NAME);
        // A null argument skips its property instead of setting null, so GUI_CLASS, name or
        // comment stay unset.
        Optional.ofNullable(guiClassName).ifPresent(gui -> resultCollector.setProperty(TestElement.GUI_CLASS, gui));
        resultCollector.setEnabled(true);
        Optional.ofNullable(name).ifPresent(resultCollector::setName);
        Optional.ofNullable(comment).ifPresent(resultCollector::setComment);
        return resultCollector;
    }

}
