/*
 * Chainable bean for one variable name and its values, where position i belongs to simulated user
 * i; Lombok generates accessors, toString and equality.
 */
package wiki.xsx.core.jmeter.core.preprocessor;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * 用户参数（一个变量, 每个模拟用户一个值）
 */
@Getter
@Setter
@Accessors(chain = true)
@ToString
@EqualsAndHashCode
public class JmeterUserParameter {

    /**
     * 变量名称
     */
    private String name;

    /**
     * 变量值, 第i个值属于第i个模拟用户
     */
    private List<Object> values;

    /**
     * Instances come only from getInstance(), which returns a fresh parameter with both fields
     * null.
     */
    private JmeterUserParameter() {
    }

    /**
     * 获取用户参数实例
     *
     * @return {@link JmeterUserParameter}
     */
    public static JmeterUserParameter getInstance() {
        return new JmeterUserParameter();
    }

}
