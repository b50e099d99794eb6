/*
 * Builds a JMeter hash tree for one thread group from chained settings, where Lombok's chained
 * setters and the add and initial-capacity methods fill fields and lists. The create method turns
 * those fields into a ThreadGroup element, filling in defaults for anything left null. It then
 * makes that element the single root of a ListedHashTree and attaches the child trees of every
 * configured component beneath it. The component lists start as null and are allocated only when
 * something is added or a capacity is set.
 */
package wiki.xsx.core.jmeter.core.threadgroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import lombok.Data;
import lombok.experimental.Accessors;
import org.apache.jmeter.testelement.TestElement;
import org.apache.jmeter.threads.ThreadGroup;
import org.apache.jorphan.collections.HashTree;
import org.apache.jorphan.collections.ListedHashTree;

import wiki.xsx.core.jmeter.core.JmeterFactory;
import wiki.xsx.core.jmeter.core.assertion.JmeterAssertion;
import wiki.xsx.core.jmeter.core.controller.JmeterLoopController;
import wiki.xsx.core.jmeter.core.postprocessor.JmeterPostProcessor;
import wiki.xsx.core.jmeter.core.preprocessor.JmeterPreProcessor;
import wiki.xsx.core.jmeter.core.result.JmeterResultCollector;
import wiki.xsx.core.jmeter.core.sampler.JmeterSampler;
import wiki.xsx.core.jmeter.core.util.JmeterOptional;

/**
 * JMeter默认线程组
 *
 */
@Data
@Accessors(chain = true)
public class JmeterDefaultThreadGroup implements JmeterThreadGroup {

    /**
     * 名称
     */
    private String name;

    /**
     * 注释
     */
    private String comment;

    /**
     * 线程数量
     */
    private Integer threadNum;

    /**
     * Ramp-Up时间
     */
    private Integer rampUp;

    /**
     * 是否继续使用上一个线程用户
     */
    private Boolean isSameUser;

    /**
     * 是否开启定时调度器
     */
    private Boolean isScheduler;

    /**
     * 执行时长
     */
    private Integer duration;

    /**
     * 启动延迟
     */
    private Integer delay;

    /**
     * 循环控制器
     */
    private JmeterLoopController loopController;

    /**
     * 结果收集器
     */
    private JmeterResultCollector resultCollector;

    /**
     * 线程组取样器
     */
    private List<JmeterSampler> samplers;

    /**
     * 线程组前置处理器
     */
    private List<JmeterPreProcessor> preProcessors;

    /**
     * 线程组后置处理器
     */
    private List<JmeterPostProcessor> postProcessors;

    /**
     * 线程组断言
     */
    private List<JmeterAssertion> assertions;

    /**
     * Private so instances come only through getInstance; every field starts null, which is what
     * lets createThreadGroup apply its defaults.
     */
    private JmeterDefaultThreadGroup() { }

    /**
     * 获取JMeter线程组
     *
     * @return JMeter线程组
     */
    public static JmeterDefaultThreadGroup getInstance() {
        // Each call returns a fresh builder, so separate thread groups never share lists.
        return new JmeterDefaultThreadGroup();
    }

    /**
     * 初始化线程组取样器数组容量
     *
     * @param initialCapacity 数组容量
     * @return JMeter默认线程组
     */
    public JmeterDefaultThreadGroup initialSamplerCapacity(int initialCapacity) {
        // Assigns a new empty list, so any samplers added before this call are dropped; call it
        // before addSampler. The capacity only presizes the list, which still grows past it, and a
        // negative value makes ArrayList throw IllegalArgumentException.
        this.samplers = new ArrayList<>(initialCapacity);
        return this;
    }

    /**
     * 初始化线程组前置处理器数组容量
     *
     * @param initialCapacity 数组容量
     * @return JMeter默认线程组
     */
    public JmeterDefaultThreadGroup initialPreProcessorCapacity(int initialCapacity) {
        // Same replace-and-presize rule as the sampler capacity method: earlier pre-processors are
        // discarded.
        this.preProcessors = new ArrayList<>(initialCapacity);
        return this;
    }

    /**
     * 初始化线程组后置处理器数组容量
     *
     * @param initialCapacity 数组容量
     * @return JMeter默认线程组
     */
    public JmeterDefaultThreadGroup initialPostProcessorCapacity(int initialCapacity) {
        // Discards post-processors added earlier in the same way.
        this.postProcessors = new ArrayList<>(initialCapacity);
        return this;
    }

    /**
     * 初始化线程组断言数组容量
     *
     * @param initialCapacity 数组容量
     * @return JMeter默认线程组
     */
    public JmeterDefaultThreadGroup initialAssertionCapacity(int initialCapacity) {
        // Discards assertions added earlier in the same way.
        this.assertions = new ArrayList<>(initialCapacity);
        return this;
    }

    /**
     * 为线程组添加取样器
     *
     * @param samplers 取样器
     * @return JMeter默认线程组
     */
    public JmeterDefaultThreadGroup addSampler(JmeterSampler... samplers) {
        // Lazily creates the list on first use; later calls append to it, so call order becomes
        // child order in the tree.
        if (Objects.isNull(this.samplers)) {
            this.samplers = new ArrayList<>(10);
        }
        // A null varargs array throws NullPointerException here, while a null element is stored
        // and only fails when create calls create on it.
        Collections.addAll(this.samplers, samplers);
        return this;
    }

    /**
     * 为线程组添加前置处理器
     *
     * @param preProcessors 前置处理器
     * @return JMeter默认线程组
     */
    public JmeterDefaultThreadGroup addPreProcessor(JmeterPreProcessor... preProcessors) {
        // Lazy creation as for samplers; repeated calls accumulate.
        if (Objects.isNull(this.preProcessors)) {
            this.preProcessors = new ArrayList<>(10);
        }
        Collections.addAll(this.preProcessors, preProcessors);
        return this;
    }

    /**
     * 为线程组添加后置处理器
     *
     * @param postProcessors 后置处理器
     * @return JMeter默认线程组
     */
    public JmeterDefaultThreadGroup addPostProcessor(JmeterPostProcessor... postProcessors) {
        // Lazy creation as for samplers; repeated calls accumulate.
        if (Objects.isNull(this.postProcessors)) {
            this.postProcessors = new ArrayList<>(10);
        }
        Collections.addAll(this.postProcessors, postProcessors);
        return this;
    }

    /**
     * 为线程组添加断言
     *
     * @param assertions 断言
     * @return JMeter默认线程组
     */
    public JmeterDefaultThreadGroup addAssertion(JmeterAssertion... assertions) {
        // Lazy creation as for samplers; repeated calls accumulate.
        if (Objects.isNull(this.assertions)) {
            this.assertions = new ArrayList<>(10);
        }
        Collections.addAll(this.assertions, assertions);
        return this;
    }

    /**
     * Every component tree is added under the ThreadGroup node, so all of them sit at the same
     * depth as siblings. The ListedHashTree keeps insertion order: samplers first, then result
     * collector configs, pre-processors, post-processors and assertions, and null lists are
     * skipped. For example, two samplers and one assertion give a root with three children in that
     * order.
     */
    @Override
    public HashTree create() {
        // 线程组Hash树
        HashTree threadGroupTree = new ListedHashTree();
        // 取样器Hash树
        HashTree samplerTree = threadGroupTree.add(this.createThreadGroup());
        // 添加取样器
        JmeterOptional.ofNullable(samplers).ifPresent(v -> v.forEach(sampler -> samplerTree.add(sampler.create())));
        // 添加结果收集器
        JmeterOptional.ofNullable(resultCollector).ifPresent(v -> v.getConfigs().forEach(collector -> samplerTree.add(collector.create())));
        // 添加前置处理器
        JmeterOptional.ofNullable(preProcessors).ifPresent(v -> v.forEach(preProcessor -> samplerTree.add(preProcessor.create())));
        // 添加后置处理器
        JmeterOptional.ofNullable(postProcessors).ifPresent(v -> v.forEach(postProcessor -> samplerTree.add(postProcessor.create())));
        // 添加断言
        JmeterOptional.ofNullable(assertions).ifPresent(v -> v.forEach(assertion -> samplerTree.add(assertion.create())));
        // The returned tree has exactly one top-level key, the ThreadGroup, with the components as
        // its subtree.
        return threadGroupTree;
    }

    /**
     * 创建JMeter线程组配置信息
     *
     * @return 线程组配置信息
     */
    private ThreadGroup createThreadGroup() {
        // Unset fields fall back to 1 thread, ramp-up 0, same-user false and scheduler false.
        // Duration and delay are set only when present; otherwise the ThreadGroup keeps its own
        // values.
        ThreadGroup threadGroup = new ThreadGroup();
        // 设置测试类与界面类属性
        threadGroup.setProperty(TestElement.TEST_CLASS, TEST_CLASS_NAME);
        // Both class names come from the constants in JmeterThreadGroup, so the element records
        // the JMeter test and GUI classes it belongs to.
        threadGroup.setProperty(TestElement.GUI_CLASS, GUI_CLASS_NAME);
        // 默认为enable状态
        threadGroup.setEnabled(true);
        // 默认name为“测试线程组”
        threadGroup.setName(JmeterOptional.ofNullable(this.name).orElse("测试线程组"));
        // 默认comment为空串
        threadGroup.setComment(JmeterOptional.ofNullable(this.comment).orElse(""));
        // 设置线程数量
        threadGroup.setNumThreads(JmeterOptional.ofNullable(this.threadNum).orElse(1));
        // 设置Ramp-Up时间
        threadGroup.setRampUp(JmeterOptional.ofNullable(this.rampUp).orElse(0));
        // 一般不会使用上一个用户
        threadGroup.setIsSameUserOnNextIteration(JmeterOptional.ofNullable(this.isSameUser).orElse(false));
        // 是否开启调度器
        threadGroup.setScheduler(JmeterOptional.ofNullable(this.isScheduler).orElse(false));
        // 开启调度器时需要设置执行时长
        JmeterOptional.ofNullable(this.duration).ifPresent(threadGroup::setDuration);
        // 开启调度器时可设置延迟启动线程组内所有线程时间
        JmeterOptional.ofNullable(this.delay).ifPresent(threadGroup::setDelay);
        // 设置线程组的循环控制器
        threadGroup.setSamplerController(JmeterOptional.ofNullable(this.loopController).orElse(JmeterFactory.createLoopController()).create());
        // The loop controller returned by create is attached as the sampler controller, and when
        // none was configured one from JmeterFactory is used instead.
        return threadGroup;
    }
}
