package wiki.xsx.core.jmeter.core.threadgroup;

import org.apache.jmeter.threads.gui.ThreadGroupGui;
import org.apache.jorphan.collections.HashTree;

/**
 * JMeter线程组
 *
 */
@FunctionalInterface
public interface JmeterThreadGroup {

    /**
     * 线程组测试类名称
     */
    String TEST_CLASS_NAME = org.apache.jmeter.threads.ThreadGroup.class.getName();

    /**
     * 线程组UI类名称
     */
    String GUI_CLASS_NAME = ThreadGroupGui.class.getName();

    /**
     * 创建线程组
     *
     * @return 创建线程组Hash树
     */
    HashTree create();

}
