package wiki.xsx.core.jmeter.core.preprocessor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;
import org.apache.jmeter.modifiers.UserParameters;
import org.apache.jmeter.modifiers.gui.UserParametersGui;
import org.apache.jmeter.processor.PreProcessor;
import org.apache.jmeter.testelement.TestElement;

import wiki.xsx.core.jmeter.core.util.JmeterOptional;

/**
 * 默认用户参数前置处理器
 * @see org.apache.jmeter.modifiers.UserParameters 用户参数元件
 * > 用于在给定的迭代中更新变量的值
 * > 可以创建用户列表，并为测试计划中列出的每个用户分配值
 * > 不能更改测试计划的用户计数
 * > 如有必要，应该为测试计划创建足够的用户
 * > 每个变量的用户列表将在需要时重复
 */
@Getter
@Setter
@Accessors(chain = true)
@ToString
@EqualsAndHashCode
public class JmeterDefaultUserParametersPreProcessor implements JmeterPreProcessor {

    /**
     * Written into the TEST_CLASS property by create(), so every built element names
     * UserParameters as its test class.
     */
    public static final String TEST_CLASS_NAME = UserParameters.class.getName();

    public static final String GUI_CLASS_NAME = UserParametersGui.class.getName();

    private String name;

    private String comment;

    /**
     * Boolean rather than boolean so that null can mean "not set"; create() turns null into false.
     */
    private Boolean isPerIteration;

    private List<JmeterUserParameter> userParameters = new ArrayList<>(10);

    private JmeterDefaultUserParametersPreProcessor() {
    }

    /**
     * 获取默认用户参数前置处理器实例, 默认变量数量容量为10
     *
     * @return {@link JmeterDefaultUserParametersPreProcessor}
     */
    public static JmeterDefaultUserParametersPreProcessor getInstance() {
        return new JmeterDefaultUserParametersPreProcessor();
    }

    /**
     * 初始化用户参数数量
     *
     * @param initialCapacity 容量
     * @return {@link JmeterDefaultUserParametersPreProcessor}
     */
    public JmeterDefaultUserParametersPreProcessor initialUserParameterCapacity(int initialCapacity) {
        // Replaces the list and discards any parameters already added, so call this before
        // addUserParameter, not after.
        this.userParameters = new ArrayList<>(initialCapacity);
        return this;
    }

    /**
     * 增加用户参数
     *
     * @param userParameters 用户参数
     * @return {@link JmeterDefaultUserParametersPreProcessor}
     */
    public JmeterDefaultUserParametersPreProcessor addUserParameter(JmeterUserParameter... userParameters) {
        // The Lombok setter can leave the list null, so it is recreated here before adding.
        if (this.userParameters == null) {
            this.userParameters = new ArrayList<>(10);
        }
        Collections.addAll(this.userParameters, userParameters);
        return this;
    }

    /**
     * 创建默认用户参数前置处理器
     *
     * @return {@link PreProcessor}
     */
    @Override
    public PreProcessor create() {
        // 创建用户参数前置处理器
        UserParameters userParameters = new UserParameters();
        // 设置测试元素类名
        userParameters.setProperty(TestElement.TEST_CLASS, TEST_CLASS_NAME);
        // 设置GUI类名
        userParameters.setProperty(TestElement.GUI_CLASS, GUI_CLASS_NAME);
        // 启用用户参数前置处理器
        userParameters.setEnabled(true);
        // 设置用户参数前置处理器名称
        userParameters.setName(JmeterOptional.ofNullable(name).orElse("用户参数"));
        // 设置用户参数前置处理器注释
        userParameters.setComment(JmeterOptional.ofNullable(comment).orElse(""));
        // 设置用户参数前置处理器是否迭代获取参数
        userParameters.setPerIteration(JmeterOptional.ofNullable(isPerIteration).orElse(false));
        // 设置用户参数
        JmeterOptional.ofNullable(this.userParameters).ifPresent(v -> initUserParameters(v, userParameters));
        // 返回用户参数前置处理器
        return userParameters;
    }

    /**
     * 初始化用户参数
     *
     * @param parameters    用户参数
     * @param userParameters 用户参数前置处理器
     */
    private void initUserParameters(List<JmeterUserParameter> parameters, UserParameters userParameters) {
        // Both lists are sized to the input but can end up shorter, because the filter below drops
        // entries.
        List<String> names = new ArrayList<>(parameters.size());
        List<List<Object>> values = new ArrayList<>(parameters.size());
        // A parameter with a null name, null values or no values is silently skipped. The name and
        // its values are appended in the same step, so names[i] always pairs with values[i].
        parameters.stream().filter(p -> Objects.nonNull(p.getName()) && Objects.nonNull(p.getValues()) && !p.getValues().isEmpty()).forEach(parameter -> {
            names.add(parameter.getName());
            values.add(parameter.getValues());
        });
        // UserParameters takes one list per simulated user, holding a value for each name in the
        // same order; user i gets the i-th value of each variable, the values repeating as needed.
        int userCount = values.stream().mapToInt(List::size).max().orElse(0);
        List<List<Object>> threadLists = new ArrayList<>(userCount);
        for (int i = 0; i < userCount; i++) {
            List<Object> threadList = new ArrayList<>(values.size());
            for (List<Object> value : values) {
                threadList.add(value.get(i % value.size()));
            }
            threadLists.add(threadList);
        }
        userParameters.setNames(names);
        userParameters.setThreadLists(threadLists);
    }

}
