package wiki.xsx.core.jmeter.core.assertion;

import org.apache.jmeter.assertions.Assertion;

/**
 * JMeter断言类型
 */
public interface JmeterAssertion {

    /**
     * 创建断言
     *
     * @return Assertion 断言
     */
    Assertion create();

}
