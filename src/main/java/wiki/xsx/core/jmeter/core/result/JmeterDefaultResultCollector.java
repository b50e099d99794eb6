/*
 * Gathers the result-collector configs of a test plan through chained calls, creating the list
 * with capacity 10 on first use. Each enable method appends a config for one JMeter report under a
 * fallback name. That config copies the output directory as it stands at that moment, so
 * setSaveOutputDir must come before it to take effect. When nothing was added, getConfigs falls
 * back to one plain config named from defaultResultName and keeps it in the list.
 */
package wiki.xsx.core.jmeter.core.result;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;
import org.apache.jmeter.visualizers.StatVisualizer;
import org.apache.jmeter.visualizers.SummaryReport;

import wiki.xsx.core.jmeter.core.util.JmeterOptional;

/**
 * 默认结果收集集合（拼接类）
 */
@Getter
@Setter
@Accessors(chain = true)
@ToString
@EqualsAndHashCode
public class JmeterDefaultResultCollector implements JmeterResultCollector {

    /**
     * Null means the configs built from it write no result file.
     */
    private String saveOutputDir;

    private String defaultResultName;

    private String defaultResultComment;

    private List<JmeterResultCollectorConfig> configs;

    private JmeterDefaultResultCollector() {
    }

    /**
     * 获取默认结果收集集合实例, 默认容量10, 未初始化保存文件目录
     *
     * @return {@link JmeterDefaultResultCollector}
     */
    public static JmeterDefaultResultCollector getInstance() {
        return new JmeterDefaultResultCollector();
    }

    /**
     * 初始化默认结果收集集合容量
     *
     * @param initialCapacity 容量
     * @return {@link JmeterDefaultResultCollector}
     */
    public JmeterDefaultResultCollector initialConfigCapacity(int initialCapacity) {
        // Replaces the list outright, so any configs added before this call are dropped; call it
        // before adding.
        this.configs = new ArrayList<>(initialCapacity);
        return this;
    }

    /**
     * 增加默认结果收集配置
     *
     * @param configs 配置
     * @return {@link JmeterDefaultResultCollector}
     */
    public JmeterDefaultResultCollector addResultCollector(JmeterResultCollectorConfig... configs) {
        // Guarantees a non-null list, so adding works even when no capacity was set.
        initConfigs();
        Collections.addAll(this.configs, configs);
        return this;
    }

    /**
     * 启用聚合报告收集器
     * @see org.apache.jmeter.visualizers.StatVisualizer 聚合报告
     * <p>
     * 警告: 允许启用指定名称和注释的聚合报告, 保存文件目录使用当前设置的目录
     *
     * @param name    默认名称
     * @param comment 默认注释
     * @return {@link JmeterDefaultResultCollector}
     */
    public JmeterDefaultResultCollector enableAggregatedReport(String name, String comment) {
        initConfigs();
        // The directory string is passed by value here, so a later setSaveOutputDir does not reach
        // this config.
        this.configs.add(new JmeterDefaultResultCollectorConfig(
                JmeterOptional.ofNullable(name).orElse("聚合报告"),
                JmeterOptional.ofNullable(comment).orElse(""),
                saveOutputDir,
                STAT_VISUALIZER_GUI_CLASS_NAME,
                StatVisualizer.class
        ));
        return this;
    }

    /**
     * 启用汇总报告收集器
     * @see org.apache.jmeter.visualizers.SummaryReport 汇总报告
     * <p>
     * 警告: 允许启用指定名称和注释的汇总报告, 保存文件目录使用当前设置的目录
     *
     * @param name    默认名称
     * @param comment 默认注释
     * @return {@link JmeterDefaultResultCollector}
     */
    public JmeterDefaultResultCollector enableSummaryReport(String name, String comment) {
        initConfigs();
        this.configs.add(new JmeterDefaultResultCollectorConfig(
                JmeterOptional.ofNullable(name).orElse("汇总报告"),
                JmeterOptional.ofNullable(comment).orElse(""),
                saveOutputDir,
                SUMMARY_REPORT_GUI_CLASS_NAME,
                SummaryReport.class
        ));
        return this;
    }

    /**
     * 获取收集配置, 无配置时添加默认配置
     *
     * @return {@link List<JmeterResultCollectorConfig>}
     */
    @Override
    public List<JmeterResultCollectorConfig> getConfigs() {
        initConfigs();
        // The added default stays in the list, so later calls return it without adding another,
        // and a later add appends after it. It has no GUI class and no visualizer.
        if (configs.isEmpty()) {
            this.configs.add(new JmeterDefaultResultCollectorConfig(
                    JmeterOptional.ofNullable(defaultResultName).orElse("测试报告"),
                    JmeterOptional.ofNullable(defaultResultComment).orElse(""),
                    saveOutputDir
            ));
        }
        return configs;
    }

    /**
     * 初始化配置(默认初始化容量为10)
     */
    private void initConfigs() {
        // Both adding and reading pass through here, so the list is created lazily at whichever
        // comes first.
        if (configs == null) {
            initialConfigCapacity(10);
        }
    }

}
