package wiki.xsx.core.jmeter.core.util;

import java.util.Objects;
import java.util.function.Consumer;

/**
 * 可选值容器（用于设置默认值）
 *
 * @param <T> 值类型
 */
public final class JmeterOptional<T> {

    private final T value;

    private JmeterOptional(T value) {
        this.value = value;
    }

    /**
     * 包装可能为空的值
     *
     * @param value 值
     * @param <T>   值类型
     * @return {@link JmeterOptional}
     */
    public static <T> JmeterOptional<T> ofNullable(T value) {
        return new JmeterOptional<>(value);
    }

    /**
     * 获取值, 为空时返回默认值
     *
     * @param other 默认值
     * @return 值或默认值
     */
    public T orElse(T other) {
        // Only null counts as absent; an empty string, zero or empty list is returned as is.
        return Objects.nonNull(value) ? value : other;
    }

    /**
     * 值不为空时执行
     *
     * @param consumer 执行动作
     */
    public void ifPresent(Consumer<? super T> consumer) {
        // The consumer is never called with null, so it needs no null check of its own.
        if (Objects.nonNull(value)) {
            consumer.accept(value);
        }
    }

}
