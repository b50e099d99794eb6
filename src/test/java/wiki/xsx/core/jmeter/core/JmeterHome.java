/*
 * Points JMeter at the unpacked home under target/jmeter and loads its properties and locale once
 * per JVM.
 */
package wiki.xsx.core.jmeter.core;

import java.io.File;

import org.apache.jmeter.util.JMeterUtils;

/**
 * 测试用JMeter主目录（构建时解压到target/jmeter）
 */
public final class JmeterHome {

    private JmeterHome() {
    }

    /**
     * 设置JMeter主目录并加载其配置
     */
    public static synchronized void init() {
        // Non-null properties mean setup already ran; synchronized keeps two test classes from
        // loading at once.
        if (JMeterUtils.getJMeterProperties() == null) {
            File home = new File("target/jmeter");
            JMeterUtils.setJMeterHome(home.getAbsolutePath());
            JMeterUtils.loadJMeterProperties(new File(home, "bin/jmeter.properties").getAbsolutePath());
            JMeterUtils.initLocale();
        }
    }

}
