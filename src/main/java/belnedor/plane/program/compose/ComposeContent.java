/*
 * Position of a compose unit, passed to the struct and proxies so they know where the unit sits.
 * Its three constructors cover a unit in a chain with the sign names it belongs to, a unit in an
 * exception handler with the caught class, and a unit inside a repeated sign. repeatNext derives
 * the position for the following units of the same repeat.
 */
package belnedor.plane.program.compose;

import java.util.List;

/**
 * 组装单元所在的位置(供结构体使用)
 */
public class ComposeContent {
    //所在的标签名称
    private List<String> belongToSignName;
    //是否为重复标签内的组装单元
    private boolean repeat;
    //是否为标签第一次重复的第一个组装单元(只有它记录重复的结构)
    private boolean repeatFirst;
    //重复的标签名称
    private String signName;
    //重复的标签描述
    private String signComment;
    //该标签在流程中重复的次数
    private Integer repeatTime;
    //这一次重复的描述(只有第一次重复的被记录)
    private String repeatComment;
    //异常处理所捕获的异常类
    private Class exception;

    /**
     * 链中组装单元的位置
     *
     * @param belongToSignName 所在的标签名称
     */
    public ComposeContent(List<String> belongToSignName) {
        this.belongToSignName = belongToSignName;
    }

    /**
     * 异常处理的位置
     *
     * @param exception 捕获的异常类
     */
    public ComposeContent(Class exception) {
        this.exception = exception;
    }

    /**
     * 重复标签内组装单元的位置
     *
     * @param signName      重复的标签名称
     * @param signComment   重复的标签描述
     * @param repeatTime    该标签在流程中重复的次数
     * @param repeatComment 这一次重复的描述(只有第一次重复的被记录)
     * @param repeatFirst   是否为第一次重复的第一个组装单元
     */
    public ComposeContent(String signName, String signComment, Integer repeatTime, String repeatComment, boolean repeatFirst) {
        // Only this constructor sets repeat. That flag makes ChainCodeBlockConnect.content pass
        // repeatNext down to nested children instead of collecting sign names, so belongToSignName
        // stays null here.
        this.repeat = true;
        this.signName = signName;
        this.signComment = signComment;
        this.repeatTime = repeatTime;
        this.repeatComment = repeatComment;
        // Callers pass true only for the first unit of the first repeat of a sign. That is the
        // single position at which the repeated structure is described.
        this.repeatFirst = repeatFirst;
    }

    /**
     * 同一次重复中 之后的组装单元(不再是第一个)
     *
     * @return 重复标签内组装单元的位置
     */
    public ComposeContent repeatNext() {
        // Copies every repeat detail but forces repeatFirst to false, so units after the first one
        // are never flagged to record the repeat structure.
        return new ComposeContent(signName, signComment, repeatTime, repeatComment, false);
    }

    public List<String> getBelongToSignName() {
        return belongToSignName;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public boolean isRepeatFirst() {
        return repeatFirst;
    }

    public String getSignName() {
        return signName;
    }

    public String getSignComment() {
        return signComment;
    }

    public Integer getRepeatTime() {
        return repeatTime;
    }

    public String getRepeatComment() {
        return repeatComment;
    }
}
