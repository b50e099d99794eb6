/*
 * Tests the thread-group builder: the defaults it fills in, caller values that replace them, the
 * order children are placed under the group, and how the initial*Capacity calls reset each kind of
 * part. The root helper takes the first key of the built tree as the ThreadGroup. The parts helper
 * lists that group's direct children in tree order.
 */
package wiki.xsx.core.jmeter.core.threadgroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.jmeter.assertions.ResponseAssertion;
import org.apache.jmeter.control.LoopController;
import org.apache.jmeter.control.gui.LoopControlPanel;
import org.apache.jmeter.extractor.DebugPostProcessor;
import org.apache.jmeter.modifiers.UserParameters;
import org.apache.jmeter.reporters.ResultCollector;
import org.apache.jmeter.sampler.DebugSampler;
import org.apache.jmeter.testelement.TestElement;
import org.apache.jmeter.threads.ThreadGroup;
import org.apache.jmeter.threads.gui.ThreadGroupGui;
import org.apache.jorphan.collections.HashTree;
import org.apache.jorphan.collections.ListedHashTree;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import wiki.xsx.core.jmeter.core.JmeterHome;
import wiki.xsx.core.jmeter.core.preprocessor.JmeterDefaultUserParametersPreProcessor;
import wiki.xsx.core.jmeter.core.result.JmeterDefaultResultCollector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class JmeterDefaultThreadGroupTest {

    @BeforeAll
    static void initJmeter() {
        JmeterHome.init();
    }

    private static ThreadGroup root(HashTree tree) {
        return (ThreadGroup) tree.list().iterator().next();
    }

    private static List<Object> parts(HashTree tree) {
        return new ArrayList<>(tree.getTree(root(tree)).list());
    }

    @Test
    void createsThreadGroupWithDefaults() {
        // Expected defaults: one thread, zero ramp-up, scheduler off, empty duration and delay,
        // and an enabled LoopController that runs once, matching the one JmeterFactory builds.
        ThreadGroup group = root(JmeterDefaultThreadGroup.getInstance().create());
        assertEquals(ThreadGroup.class.getName(), group.getPropertyAsString(TestElement.TEST_CLASS));
        assertEquals(ThreadGroupGui.class.getName(), group.getPropertyAsString(TestElement.GUI_CLASS));
        assertEquals("测试线程组", group.getName());
        assertEquals("", group.getComment());
        assertEquals(1, group.getNumThreads());
        assertEquals(0, group.getRampUp());
        assertFalse(group.isSameUserOnNextIteration());
        assertFalse(group.getScheduler());
        // Duration and delay are read as raw strings because, with the scheduler off, they are
        // expected to stay empty rather than become zero.
        assertEquals("", group.getPropertyAsString(ThreadGroup.DURATION));
        assertEquals("", group.getPropertyAsString(ThreadGroup.DELAY));
        LoopController loop = (LoopController) group.getSamplerController();
        assertEquals(1, loop.getLoops());
        assertTrue(loop.isEnabled());
        assertEquals(LoopController.class.getName(), loop.getPropertyAsString(TestElement.TEST_CLASS));
        assertEquals(LoopControlPanel.class.getName(), loop.getPropertyAsString(TestElement.GUI_CLASS));
    }

    @Test
    void createsThreadGroupWithCallerValues() {
        LoopController loop = new LoopController();
        ThreadGroup group = root(JmeterDefaultThreadGroup.getInstance().setThreadNum(3).setIsScheduler(true)
                .setDuration(60).setDelay(5).setLoopController(() -> loop).create());
        assertEquals(3, group.getNumThreads());
        assertTrue(group.getScheduler());
        assertEquals(60, group.getDuration());
        assertEquals(5, group.getDelay());
        // assertSame checks that the lambda's own controller instance is installed.
        assertSame(loop, group.getSamplerController());
    }

    @Test
    void addsPartsUnderThreadGroupInOrder() {
        DebugSampler sampler = new DebugSampler();
        DebugPostProcessor postProcessor = new DebugPostProcessor();
        ResponseAssertion assertion = new ResponseAssertion();
        // Parts are added in reverse of their expected order, so the assertions below show the
        // builder places them by kind, not by call order.
        List<Object> parts = parts(JmeterDefaultThreadGroup.getInstance()
                .addAssertion(() -> assertion)
                .addPostProcessor(() -> postProcessor)
                .addPreProcessor(JmeterDefaultUserParametersPreProcessor.getInstance())
                .setResultCollector(JmeterDefaultResultCollector.getInstance())
                .addSampler(() -> new ListedHashTree(sampler))
                .create());
        // Five children are expected in the fixed order sampler, collector, user parameters,
        // post-processor, assertion, whatever the order of the calls above.
        assertEquals(5, parts.size());
        assertSame(sampler, parts.get(0));
        assertInstanceOf(ResultCollector.class, parts.get(1));
        assertInstanceOf(UserParameters.class, parts.get(2));
        assertSame(postProcessor, parts.get(3));
        assertSame(assertion, parts.get(4));
    }

    @Test
    void initialCapacityDiscardsEarlierParts() {
        DebugSampler sampler = new DebugSampler();
        DebugPostProcessor postProcessor = new DebugPostProcessor();
        ResponseAssertion assertion = new ResponseAssertion();
        // Each initial*Capacity call is expected to drop what was added of that kind before it.
        // The first sampler, post-processor and assertion are replaced by the later ones, and the
        // pre-processor is gone because nothing is re-added after its reset.
        List<Object> parts = parts(JmeterDefaultThreadGroup.getInstance()
                .addSampler(() -> new ListedHashTree(new DebugSampler())).initialSamplerCapacity(1)
                .addSampler(() -> new ListedHashTree(sampler))
                .addPreProcessor(JmeterDefaultUserParametersPreProcessor.getInstance()).initialPreProcessorCapacity(1)
                .addPostProcessor(DebugPostProcessor::new).initialPostProcessorCapacity(1)
                .addPostProcessor(() -> postProcessor)
                .addAssertion(ResponseAssertion::new).initialAssertionCapacity(1)
                .addAssertion(() -> assertion)
                .create());
        // Only three children remain. No result collector was set, so none is expected among them.
        assertEquals(Arrays.asList(sampler, postProcessor, assertion), parts);
    }

}
