/*
 * Test-data record of a student. All five fields are set once in the constructor. Only isMan is
 * exposed, and ParamsTest uses it to choose a branch; toString prints every field.
 */
package belnedor.plane.program.test.school;

/**
 * 学生
 */
public class Student {
    //姓名
    private String name;
    //老师编号
    private String teacherId;
    //年级
    private String grade;
    //班号
    private String classNo;
    //是否为男生
    private boolean man;

    public Student(String name, String teacherId, String grade, String classNo, boolean man) {
        this.name = name;
        this.teacherId = teacherId;
        this.grade = grade;
        this.classNo = classNo;
        this.man = man;
    }

    public boolean isMan() {
        return man;
    }

    @Override
    public String toString() {
        return "Student{name='" + name + "', teacherId='" + teacherId + "', grade='" + grade + "', classNo='" + classNo + "', man=" + man + "}";
    }
}
