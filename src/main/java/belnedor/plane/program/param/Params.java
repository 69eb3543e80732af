package belnedor.plane.program.param;

import belnedor.plane.program.connect.Param;
import belnedor.plane.program.exception.ExecuteParamToolException;
import belnedor.plane.program.function.CodeBlockFunction;
import belnedor.plane.program.function.ConditionFunction;

import java.util.function.BiConsumer;
import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * 参数工具 获取值后转换、修改 再放入参数或作为分支条件
 *
 * @param <T> 当前值的类型
 */
public class Params<T> implements CodeBlockFunction {
    //运行时获取当前值
    private Function<Param, T> value;
    //当前值放入的参数名
    private String[] adds = new String[0];

    private Params(Function<Param, T> value) {
        this.value = value;
    }

    /**
     * 新建的值
     *
     * @param supplier 创建值
     * @return 参数工具
     */
    public static <T> Params<T> get(Supplier<T> supplier) {
        return new Params<>(param -> supplier.get());
    }

    /**
     * 参数中的值
     *
     * @param key    参数名
     * @param tClass 值的类型
     * @return 参数工具
     */
    public static <T> Params<T> get(String key, Class<T> tClass) {
        return new Params<>(param -> param.get(key, tClass));
    }

    /**
     * 新建的值 用于判断
     *
     * @param supplier 创建值
     * @return 参数工具
     */
    public static <T> Params<T> judege(Supplier<T> supplier) {
        return get(supplier);
    }

    /**
     * 参数中的值 用于判断
     *
     * @param key    参数名
     * @param tClass 值的类型
     * @return 参数工具
     */
    public static <T> Params<T> judege(String key, Class<T> tClass) {
        return get(key, tClass);
    }

    /**
     * 转换当前值
     *
     * @param function 转换
     * @return 转换后的参数工具
     */
    public <R> Params<R> then(Function<T, R> function) {
        return new Params<>(param -> function.apply(value.apply(param)));
    }

    /**
     * 用给定的值修改当前值
     *
     * @param setter 修改方法
     * @param v      给定的值
     * @return 参数工具
     */
    public <V> Params<T> update(BiConsumer<T, V> setter, V v) {
        return new Params<>(param -> {
            T t = value.apply(param);
            setter.accept(t, v);
            return t;
        });
    }

    /**
     * 用参数中的值修改当前值
     *
     * @param setter 修改方法
     * @param key    参数名
     * @return 参数工具
     */
    public <V> Params<T> updateLink(BiConsumer<T, V> setter, String key) {
        return new Params<>(param -> {
            T t = value.apply(param);
            setter.accept(t, (V) param.get(key));
            return t;
        });
    }

    /**
     * 执行时将当前值放入参数
     *
     * @param key 参数名
     * @return 参数工具
     */
    public Params<T> add(String key) {
        this.adds = new String[]{key};
        return this;
    }

    /**
     * 与给定的值比较
     *
     * @param predicate 比较方法
     * @param v         给定的值
     * @return 分支条件
     */
    public <V> ConditionFunction compare(BiPredicate<T, V> predicate, V v) {
        return param -> predicate.test(value(param), v);
    }

    /**
     * 判断当前值
     *
     * @param predicate 判断方法
     * @return 分支条件
     */
    public ConditionFunction compare(Predicate<T> predicate) {
        return param -> predicate.test(value(param));
    }

    /**
     * 执行参数工具
     */
    @Override
    public void apply(Param param) throws Exception {
        T t = value(param);
        for (String key : adds) {
            param.put(key, t);
        }
    }

    /**
     * 放入的参数名
     *
     * @return 参数名
     */
    public String[] getAdds() {
        return adds;
    }

    /**
     * 运行时获取当前值 步骤失败时抛出参数工具异常
     */
    private T value(Param param) throws ExecuteParamToolException {
        try {
            return value.apply(param);
        } catch (RuntimeException e) {
            throw new ExecuteParamToolException(e);
        }
    }
}
