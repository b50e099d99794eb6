/*
 * Runs a plan built by the thread-group and result-collector builders end to end in a real
 * StandardJMeterEngine. Two threads each loop twice over one DebugSampler, which gives four
 * samples. The test then checks the summary report file in a temporary directory and the
 * summariser line captured from standard output.
 */
package wiki.xsx.core.jmeter.core;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.apache.jmeter.control.LoopController;
import org.apache.jmeter.engine.StandardJMeterEngine;
import org.apache.jmeter.sampler.DebugSampler;
import org.apache.jmeter.testelement.TestPlan;
import org.apache.jorphan.collections.ListedHashTree;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import wiki.xsx.core.jmeter.core.result.JmeterDefaultResultCollector;
import wiki.xsx.core.jmeter.core.threadgroup.JmeterDefaultThreadGroup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class JmeterEngineTest {

    @Test
    void runsBuiltPlanInJmeterEngine(@TempDir File dir) throws Exception {
        JmeterHome.init();
        ListedHashTree plan = new ListedHashTree();
        // The TestPlan is the root, and the built thread-group tree hangs under it.
        plan.add(new TestPlan("测试计划"), JmeterDefaultThreadGroup.getInstance()
                .setThreadNum(2)
                .setLoopController(() -> {
                    LoopController loop = new LoopController();
                    // Two loops times two threads gives the four samples expected below.
                    loop.setLoops(2);
                    return loop;
                })
                .addSampler(() -> new ListedHashTree(new DebugSampler()))
                .setResultCollector(JmeterDefaultResultCollector.getInstance().setSaveOutputDir(dir.getPath())
                        .enableSummaryReport("引擎报告", null))
                .create());
        StandardJMeterEngine engine = new StandardJMeterEngine();
        engine.configure(plan);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped before the run so the summariser output can be matched. The
        // finally block restores it even if the engine throws.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            engine.run();
        } finally {
            System.setOut(out);
        }
        List<String> lines = Files.readAllLines(new File(dir, "引擎报告.xml").toPath(), StandardCharsets.UTF_8);
        // The test expects exactly five lines in the XML result file for this run.
        assertEquals(5, lines.size());
        // The (?s) flag lets .* span the multi-line output, and the line under the report name
        // must report 4 samples.
        assertTrue(printed.toString("UTF-8").matches("(?s).*引擎报告 =\\s+4 in .*"), printed.toString("UTF-8"));
    }

}
