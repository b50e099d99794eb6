/*
 * Translates a JmeterScope value into the matching scope setter call on a JMeter scoped test
 * element.
 */
package wiki.xsx.core.jmeter.core.util;

import org.apache.jmeter.testelement.AbstractScopedTestElement;

import wiki.xsx.core.jmeter.core.enums.JmeterScope;

public class JmeterScopeUtil {

    public static void initScope(JmeterScope scope, String scopeVariableName, AbstractScopedTestElement testElement) {
        // A null scope throws NullPointerException here, since switching on an enum dereferences
        // it.
        switch (scope) {
            case ALL:
                testElement.setScopeAll();
                break;
            case ONLY_MAIN_SAMPLE:
                testElement.setScopeParent();
                break;
            case ONLY_SUB_SAMPLE:
                testElement.setScopeChildren();
                break;
            case VARIABLE:
                JmeterOptional.ofNullable(scopeVariableName).ifPresent(testElement::setScopeVariable);
                break;
            // Any other constant falls back to parent-only scope, the same as ONLY_MAIN_SAMPLE.
            default:
                testElement.setScopeParent();
        }
    }
}
