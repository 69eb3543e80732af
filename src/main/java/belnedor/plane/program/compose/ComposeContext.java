/*
 * Mutable description of one compose unit, owned by an AloneCodeBlockCompose and handed to its
 * struct and proxies at compile and run time. composeType is set by each subclass constructor,
 * conditionComment is filled by BranchCodeBlockCompose while compiling, and the other fields are
 * filled through setters.
 */
package belnedor.plane.program.compose;

import belnedor.plane.program.constant.ComposeType;

import java.util.List;

/**
 * 组装单元的描述
 */
public class ComposeContext {
    //组装单元的描述
    private String comment;
    //声明新增的参数名
    private String[] adds;
    //声明丢失的参数名
    private String[] loses;
    //组装单元类型
    private ComposeType composeType;
    //分支条件的描述(按分支顺序)
    private List<String> conditionComment;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String[] getAdds() {
        return adds;
    }

    public void setAdds(String[] adds) {
        // The array is stored as given, with no copy taken.
        this.adds = adds;
    }

    public String[] getLoses() {
        return loses;
    }

    public void setLoses(String[] loses) {
        this.loses = loses;
    }

    public ComposeType getComposeType() {
        return composeType;
    }

    public void setComposeType(ComposeType composeType) {
        this.composeType = composeType;
    }

    public List<String> getConditionComment() {
        return conditionComment;
    }

    /**
     * Order matches the numbered branch keys in the proxy JSON, with the default branch last when
     * present.
     */
    public void setConditionComment(List<String> conditionComment) {
        this.conditionComment = conditionComment;
    }
}
