/*
 * Checks how JmeterScopeUtil.initScope maps each JmeterScope onto a ResponseAssertion's scope:
 * all, children, parent or variable.
 */
package wiki.xsx.core.jmeter.core.util;

import org.apache.jmeter.assertions.ResponseAssertion;
import org.junit.jupiter.api.Test;

import wiki.xsx.core.jmeter.core.enums.JmeterScope;

import static org.junit.jupiter.api.Assertions.assertEquals;

class JmeterScopeUtilTest {

    @Test
    void setsEachScope() {
        ResponseAssertion assertion = new ResponseAssertion();
        JmeterScopeUtil.initScope(JmeterScope.ALL, null, assertion);
        assertEquals("all", assertion.fetchScope());
        JmeterScopeUtil.initScope(JmeterScope.ONLY_SUB_SAMPLE, null, assertion);
        assertEquals("children", assertion.fetchScope());
        JmeterScopeUtil.initScope(JmeterScope.ONLY_MAIN_SAMPLE, null, assertion);
        assertEquals("parent", assertion.fetchScope());
        // VARIABLE with a null variable name is expected to give parent, the main-sample scope.
        JmeterScopeUtil.initScope(JmeterScope.VARIABLE, null, assertion);
        assertEquals("parent", assertion.fetchScope());
        // With a name given, the scope becomes variable and the name is stored on the assertion.
        JmeterScopeUtil.initScope(JmeterScope.VARIABLE, "response", assertion);
        assertEquals("variable", assertion.fetchScope());
        assertEquals("response", assertion.getVariableName());
    }

}
