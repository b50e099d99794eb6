/*
 * Checks that the user-parameters builder turns JmeterUserParameter entries into a UserParameters
 * element that gives each thread its own value. Entries with a null name, null values or an empty
 * list are expected to be dropped, which leaves three names. The apply helper stands in for one
 * thread. It sets the thread number and fresh variables on the current JMeter context, runs the
 * pre-processor, and returns what it wrote.
 */
package wiki.xsx.core.jmeter.core.preprocessor;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.jmeter.modifiers.UserParameters;
import org.apache.jmeter.threads.JMeterContext;
import org.apache.jmeter.threads.JMeterContextService;
import org.apache.jmeter.threads.JMeterVariables;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import wiki.xsx.core.jmeter.core.JmeterHome;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

class JmeterDefaultUserParametersPreProcessorTest {

    @BeforeAll
    static void initJmeter() {
        JmeterHome.init();
    }

    private static JmeterUserParameter parameter(String name, List<Object> values) {
        return JmeterUserParameter.getInstance().setName(name).setValues(values);
    }

    private static JMeterVariables apply(UserParameters userParameters, int threadNum) {
        JMeterContext context = JMeterContextService.getContext();
        // The thread number selects which value index this thread receives.
        context.setThreadNum(threadNum);
        // Fresh variables on each call keep one call's values from leaking into the next.
        context.setVariables(new JMeterVariables());
        userParameters.process();
        return context.getVariables();
    }

    @Test
    void givesEachSimulatedUserItsOwnValues() {
        UserParameters userParameters = (UserParameters) JmeterDefaultUserParametersPreProcessor.getInstance()
                .addUserParameter(
                        parameter("user", Arrays.asList("alice", "bob")),
                        parameter(null, Arrays.asList("x", "y")),
                        parameter("pwd", Arrays.asList("p1", "p2")),
                        parameter("nothing", null),
                        parameter("empty", Collections.emptyList()),
                        parameter("role", Collections.singletonList("admin")))
                .create();
        assertEquals("用户参数", userParameters.getName());
        assertFalse(userParameters.isPerIteration());
        assertEquals(3, userParameters.getNames().size());
        JMeterVariables first = apply(userParameters, 0);
        assertEquals("alice", first.get("user"));
        assertEquals("p1", first.get("pwd"));
        // A single value is expected to serve every thread: thread 0 and thread 1 both read admin.
        assertEquals("admin", first.get("role"));
        JMeterVariables second = apply(userParameters, 1);
        assertEquals("bob", second.get("user"));
        assertEquals("p2", second.get("pwd"));
        assertEquals("admin", second.get("role"));
        assertNull(second.get("nothing"));
        // Dropped entries set no variable at all, so these lookups give null.
        assertNull(second.get("empty"));
    }

}
