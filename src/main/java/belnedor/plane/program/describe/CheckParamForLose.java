package belnedor.plane.program.describe;

import belnedor.plane.program.compose.AloneCodeBlockCompose;

/**
 * 声明组装单元丢失与新增的参数
 *
 * @param <C> 组装单元
 * @param <N> 描述之后继续构建的连接
 */
public class CheckParamForLose<C extends AloneCodeBlockCompose, N> {
    //组装单元
    private C compose;
    //之后继续构建的连接
    private N connect;

    public CheckParamForLose(C compose, N connect) {
        this.compose = compose;
        this.connect = connect;
    }

    /**
     * 声明丢失的参数 之后需声明新增的参数
     *
     * @param loses 丢失的参数名
     * @return 当前对象
     */
    public CheckParamForLose<C, N> lose(String... loses) {
        compose.getComposeContext().setLoses(loses);
        return this;
    }

    /**
     * 声明新增的参数
     *
     * @param adds 新增的参数名
     * @return 组装单元的描述
     */
    public ComposeComment<C, N> add(String... adds) {
        compose.getComposeContext().setAdds(adds);
        return new ComposeComment<>(compose, connect);
    }

    /**
     * 只声明新增的参数
     *
     * @param adds 新增的参数名
     * @return 组装单元的描述
     */
    public ComposeComment<C, N> addc(String... adds) {
        return add(adds);
    }

    /**
     * 参数无新增与丢失
     *
     * @return 组装单元的描述
     */
    public ComposeComment<C, N> none() {
        return new ComposeComment<>(compose, connect);
    }
}
