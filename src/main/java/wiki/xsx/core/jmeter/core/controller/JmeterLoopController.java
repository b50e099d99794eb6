package wiki.xsx.core.jmeter.core.controller;

import org.apache.jmeter.control.LoopController;

/**
 * JMeter循环控制器
 */
@FunctionalInterface
public interface JmeterLoopController {

    /**
     * 创建循环控制器
     *
     * @return LoopController 循环控制器
     */
    LoopController create();

}
