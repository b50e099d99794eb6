/*
 * Summariser subclass whose only addition is a public constructor taking the summary name.
 */
package wiki.xsx.core.jmeter.core.overwrite;

import org.apache.jmeter.reporters.Summariser;

/**
 * JMeter结果汇总器（以结果收集器名称汇总并在测试结束时输出）
 */
public class JmeterSummariser extends Summariser {

    private static final long serialVersionUID = 1L;

    /**
     * 创建指定名称的结果汇总器
     *
     * @param name 名称
     */
    public JmeterSummariser(String name) {
        // The name labels this summariser's output.
        super(name);
    }

}
