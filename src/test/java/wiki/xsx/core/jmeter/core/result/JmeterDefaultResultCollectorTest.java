/*
 * Tests the result-collector builder: which configs it keeps, in what order and with which output
 * directory, and what ResultCollector each config builds. The listener helper reads the
 * collector's attached GUI listener by calling AbstractListenerElement's non-public getVisualizer
 * through reflection, so the tests can see which report class was attached, or that none was.
 */
package wiki.xsx.core.jmeter.core.result;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.jmeter.reporters.AbstractListenerElement;
import org.apache.jmeter.reporters.ResultCollector;
import org.apache.jmeter.testelement.TestElement;
import org.apache.jmeter.visualizers.StatVisualizer;
import org.apache.jmeter.visualizers.SummaryReport;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import wiki.xsx.core.jmeter.core.JmeterHome;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

class JmeterDefaultResultCollectorTest {

    @BeforeAll
    static void initJmeter() {
        JmeterHome.init();
    }

    private static Object listener(ResultCollector collector) throws Exception {
        Method getVisualizer = AbstractListenerElement.class.getDeclaredMethod("getVisualizer");
        getVisualizer.setAccessible(true);
        return getVisualizer.invoke(collector);
    }

    @Test
    void enablesReportsWithTheDirSetWhenEachIsMade() {
        // The aggregated report is enabled before setSaveOutputDir, so its config is expected to
        // keep a null directory. The summary report, enabled afterwards, gets out. The directory
        // is therefore captured when each report is enabled, not when the configs are read.
        List<JmeterResultCollectorConfig> configs = JmeterDefaultResultCollector.getInstance()
                .enableAggregatedReport(null, null)
                .setSaveOutputDir("out")
                .enableSummaryReport("汇总", "注释")
                .getConfigs();
        // Null name and comment are expected to fall back to 聚合报告 and an empty comment.
        assertEquals(Arrays.asList(
                new JmeterDefaultResultCollectorConfig("聚合报告", "", null,
                        JmeterResultCollector.STAT_VISUALIZER_GUI_CLASS_NAME, StatVisualizer.class),
                new JmeterDefaultResultCollectorConfig("汇总", "注释", "out",
                        JmeterResultCollector.SUMMARY_REPORT_GUI_CLASS_NAME, SummaryReport.class)), configs);
    }

    @Test
    void addsDefaultConfigOnlyWhileEmpty() {
        JmeterDefaultResultCollector collector = JmeterDefaultResultCollector.getInstance().setSaveOutputDir("out");
        JmeterResultCollectorConfig defaultConfig = new JmeterDefaultResultCollectorConfig("测试报告", "", "out");
        // When nothing has been added, getConfigs is expected to supply one default 测试报告 config
        // that uses the current directory.
        assertEquals(Collections.singletonList(defaultConfig), collector.getConfigs());
        JmeterResultCollectorConfig own = ResultCollector::new;
        // Once the default has been produced the list is no longer empty, so an added config goes
        // after it rather than replacing it.
        assertEquals(Arrays.asList(defaultConfig, own), collector.addResultCollector(own).getConfigs());
        // initialConfigCapacity(1) is expected to start a new empty list, so only the added config
        // remains and no default appears.
        assertEquals(Collections.singletonList(own), collector.initialConfigCapacity(1).addResultCollector(own).getConfigs());
    }

    @Test
    void createsCollectorWithListenerAndAbsoluteFile() throws Exception {
        ResultCollector collector = JmeterDefaultResultCollector.getInstance().setSaveOutputDir("target/out")
                .enableSummaryReport("报告", "注释").getConfigs().get(0).create();
        assertEquals(ResultCollector.class.getName(), collector.getPropertyAsString(TestElement.TEST_CLASS));
        assertEquals(SummaryReport.class.getName(), collector.getPropertyAsString(TestElement.GUI_CLASS));
        assertEquals("报告", collector.getName());
        assertEquals("注释", collector.getComment());
        assertInstanceOf(SummaryReport.class, listener(collector));
        // The file is the report name plus .xml, resolved against the output directory to an
        // absolute path: target/out and 报告 give the absolute form of target/out/报告.xml.
        assertEquals(new File("target/out", "报告.xml").getAbsolutePath(), collector.getFilename());
    }

    @Test
    void createsPlainCollectorWhenNoGuiListenerOrDirIsGiven() throws Exception {
        // With no GUI class and no directory, the collector is expected to get an empty GUI class,
        // no listener and an empty file name.
        ResultCollector collector = new JmeterDefaultResultCollectorConfig("报告", null, null).create();
        assertEquals(ResultCollector.class.getName(), collector.getPropertyAsString(TestElement.TEST_CLASS));
        assertEquals("", collector.getPropertyAsString(TestElement.GUI_CLASS));
        assertEquals("报告", collector.getName());
        assertNull(listener(collector));
        assertEquals("", collector.getFilename());
    }

}
