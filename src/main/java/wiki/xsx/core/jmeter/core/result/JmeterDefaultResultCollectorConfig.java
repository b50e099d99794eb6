/*
 * Holds the settings for one JMeter ResultCollector and builds it on demand, starting from the
 * interface's default create. It then attaches a visualizer when classType is set and a file when
 * saveOutputDir is set. For example, dir "out" and name "汇总报告" give the absolute path of
 * out/汇总报告.xml.
 */
package wiki.xsx.core.jmeter.core.result;

import java.io.File;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.SneakyThrows;
import lombok.ToString;
import lombok.experimental.Accessors;
import org.apache.jmeter.reporters.ResultCollector;
import org.apache.jmeter.visualizers.Visualizer;

import wiki.xsx.core.jmeter.core.util.JmeterOptional;

/**
 * 默认结果收集配置
 */
@Getter
@Setter
@Accessors(chain = true)
@ToString
@EqualsAndHashCode
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class JmeterDefaultResultCollectorConfig implements JmeterResultCollectorConfig {

    private String name;

    private String comment;

    private String saveOutputDir;

    private String guiClassName;

    private Class<? extends Visualizer> classType;

    /**
     * Leaves guiClassName and classType null, so create sets no GUI class and attaches no
     * listener.
     */
    public JmeterDefaultResultCollectorConfig(String name, String comment, String saveOutputDir) {
        this.name = name;
        this.comment = comment;
        this.saveOutputDir = saveOutputDir;
    }

    /**
     * 获取默认结果收集器
     *
     * @return {@link ResultCollector}
     */
    @SneakyThrows
    @Override
    public ResultCollector create() {
        ResultCollector resultCollector = this.create(guiClassName, name, comment);
        // 判断是否增加指定结果收集器
        JmeterOptional.ofNullable(classType).ifPresent(type -> setListener(type, resultCollector));
        // 判断是否添加保存文件目录
        JmeterOptional.ofNullable(saveOutputDir).ifPresent(dir -> resultCollector.setFilename(new File(dir, name + ".xml").getAbsolutePath()));
        return resultCollector;
    }

    /**
     * 设置指定结果收集器
     *
     * @param classType       指定结果收集器类
     * @param resultCollector 收集器
     */
    @SneakyThrows
    private void setListener(Class<? extends Visualizer> classType, ResultCollector resultCollector) {
        // Needs an accessible no-arg constructor; reflection failures are rethrown unchecked
        // through SneakyThrows.
        resultCollector.setListener(classType.newInstance());
    }

}
