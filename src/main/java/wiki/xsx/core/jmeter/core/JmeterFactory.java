/*
 * Builds the default loop controller lazily: the returned lambda makes a new enabled
 * LoopController that runs once, tagged with its test and GUI class names, each time create() is
 * called.
 */
package wiki.xsx.core.jmeter.core;

import org.apache.jmeter.control.LoopController;
import org.apache.jmeter.control.gui.LoopControlPanel;
import org.apache.jmeter.testelement.TestElement;

import wiki.xsx.core.jmeter.core.controller.JmeterLoopController;

/**
 * JMeter元件工厂
 */
public class JmeterFactory {

    /**
     * 创建默认循环控制器（循环一次）
     *
     * @return {@link JmeterLoopController}
     */
    public static JmeterLoopController createLoopController() {
        // Nothing is built until create() runs, so each call yields a separate controller
        // instance.
        return () -> {
            // 创建循环控制器
            LoopController loopController = new LoopController();
            // 设置测试类与界面类属性
            loopController.setProperty(TestElement.TEST_CLASS, LoopController.class.getName());
            // JMeter reads TEST_CLASS and GUI_CLASS to pick the element and editor classes when a
            // saved plan is loaded.
            loopController.setProperty(TestElement.GUI_CLASS, LoopControlPanel.class.getName());
            // 默认为enable状态
            loopController.setEnabled(true);
            // 默认循环一次
            loopController.setLoops(1);
            return loopController;
        };
    }

}
