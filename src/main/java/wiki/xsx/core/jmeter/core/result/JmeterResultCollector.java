/*
 * Supplies result-collector configs and names the aggregate and summary report classes used as GUI
 * classes.
 */
package wiki.xsx.core.jmeter.core.result;

import java.util.List;

import org.apache.jmeter.visualizers.StatVisualizer;
import org.apache.jmeter.visualizers.SummaryReport;

/**
 * 结果收集类型
 */
public interface JmeterResultCollector {

    String STAT_VISUALIZER_GUI_CLASS_NAME = StatVisualizer.class.getName();

    String SUMMARY_REPORT_GUI_CLASS_NAME = SummaryReport.class.getName();

    /**
     * 获取结果收集器配置
     *
     * @return 收集配置
     */
    List<JmeterResultCollectorConfig> getConfigs();

}
