package wiki.xsx.core.jmeter.core.enums;

/**
 * JMeter作用范围
 */
public enum JmeterScope {

    /**
     * 主样本与子样本
     */
    ALL,

    /**
     * 仅主样本
     */
    ONLY_MAIN_SAMPLE,

    /**
     * 仅子样本
     */
    ONLY_SUB_SAMPLE,

    /**
     * JMeter变量
     */
    VARIABLE

}
