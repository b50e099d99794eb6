package wiki.xsx.core.jmeter.core.sampler;

import org.apache.jorphan.collections.HashTree;

/**
 * JMeter取样器
 *
 */
@FunctionalInterface
public interface JmeterSampler {

    /**
     * 创建取样器
     *
     * @return 取样器Hash树
     */
    HashTree create();

}
