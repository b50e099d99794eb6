/*
 * Demo that builds a two-user thread group, runs it in the JMeter engine and prints every result
 * file. A user-parameters pre-processor gives each user its own name. The DebugSampler's name uses
 * ${user}, so each thread's samples carry that thread's value. After the run it walks the children
 * of the thread group node, reads the file of each ResultCollector among them, and then exits the
 * JVM.
 */
package wiki.xsx.core.jmeter.core;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.apache.jmeter.engine.StandardJMeterEngine;
import org.apache.jmeter.reporters.ResultCollector;
import org.apache.jmeter.sampler.DebugSampler;
import org.apache.jmeter.testelement.TestPlan;
import org.apache.jorphan.collections.HashTree;
import org.apache.jorphan.collections.ListedHashTree;

import wiki.xsx.core.jmeter.core.preprocessor.JmeterDefaultUserParametersPreProcessor;
import wiki.xsx.core.jmeter.core.preprocessor.JmeterUserParameter;
import wiki.xsx.core.jmeter.core.result.JmeterDefaultResultCollector;
import wiki.xsx.core.jmeter.core.threadgroup.JmeterDefaultThreadGroup;

/**
 * 示例: 构建两个用户的线程组, 在JMeter中运行并打印各结果收集器的文件
 */
public class JmeterExample {

    /**
     * 运行示例
     *
     * @param args 无
     * @throws Exception 读取结果文件失败
     */
    public static void main(String[] args) throws Exception {
        JmeterHome.init();
        // Both reports are written under target/example. Null names and comments let the builder
        // apply its defaults.
        JmeterDefaultResultCollector resultCollector = JmeterDefaultResultCollector.getInstance()
                .setSaveOutputDir("target/example")
                .enableSummaryReport(null, null)
                .enableAggregatedReport(null, null);
        HashTree threadGroup = JmeterDefaultThreadGroup.getInstance()
                .setThreadNum(2)
                .addSampler(() -> {
                    DebugSampler sampler = new DebugSampler();
                    // ${user} is resolved per thread from the user parameter below: alice for the
                    // first thread, bob for the second.
                    sampler.setName("hello ${user}");
                    return new ListedHashTree(sampler);
                })
                .addPreProcessor(JmeterDefaultUserParametersPreProcessor.getInstance().addUserParameter(
                        JmeterUserParameter.getInstance().setName("user").setValues(Arrays.asList("alice", "bob"))))
                .setResultCollector(resultCollector)
                .create();
        ListedHashTree plan = new ListedHashTree();
        plan.add(new TestPlan("示例测试计划"), threadGroup);
        StandardJMeterEngine engine = new StandardJMeterEngine();
        engine.configure(plan);
        engine.run();
        // The thread group is the first key of the built tree. Its subtree holds the sampler,
        // pre-processor and result collectors.
        for (Object collector : threadGroup.getTree(threadGroup.list().iterator().next()).list()) {
            if (collector instanceof ResultCollector) {
                // getFilename gives the path the collector wrote to during the run.
                File file = new File(((ResultCollector) collector).getFilename());
                System.out.println("== " + file.getPath());
                System.out.println(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            }
        }
        // 报告的界面监听器会留下Swing事件线程, 与JMeter非界面模式一样在测试结束后退出
        System.exit(0);
    }

}
