package belnedor.plane.program.describe;

import belnedor.plane.program.compose.AloneCodeBlockCompose;

/**
 * 组装单元的描述
 *
 * @param <C> 组装单元
 * @param <N> 描述之后继续构建的连接
 */
public class ComposeComment<C extends AloneCodeBlockCompose, N> {
    //组装单元
    private C compose;
    //之后继续构建的连接
    private N connect;

    public ComposeComment(C compose, N connect) {
        this.compose = compose;
        this.connect = connect;
    }

    /**
     * 组装单元的描述
     *
     * @param comment 描述内容
     * @return 继续构建的连接
     */
    public N comment(String comment) {
        compose.getComposeContext().setComment(comment);
        return connect;
    }
}
