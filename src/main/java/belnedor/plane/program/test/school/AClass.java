/*
 * Test-data holder for a class group. The two-argument constructor sets grade and class number,
 * the name is set only through its setter, and toString prints all three fields so assertion
 * failures are readable.
 */
package belnedor.plane.program.test.school;

/**
 * 班级
 */
public class AClass {
    //年级
    private String grade;
    //班号
    private String classNo;
    //班级名称
    private String className;

    public AClass() {
    }

    /**
     * className is left null; only setClassName fills it.
     */
    public AClass(String grade, String classNo) {
        this.grade = grade;
        this.classNo = classNo;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getClassNo() {
        return classNo;
    }

    public void setClassNo(String classNo) {
        this.classNo = classNo;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    @Override
    public String toString() {
        return "AClass{grade='" + grade + "', classNo='" + classNo + "', className='" + className + "'}";
    }
}
