/*
 * Names accepted by PlaneProgramManager.useStruct to switch on structs.
 */
package belnedor.plane.program.struct;

public class StructName {
    /**
     * 注释
     */
    public static final String COMMENT_STRUCT = "comment";
}
