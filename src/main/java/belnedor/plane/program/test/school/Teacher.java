/*
 * Test-data record of a teacher whose four fields are set once in the constructor. The getters
 * expose id, grade and class number but not name, which appears only in toString.
 */
package belnedor.plane.program.test.school;

/**
 * 老师
 */
public class Teacher {
    //老师编号
    private String teacherId;
    //姓名
    private String name;
    //年级
    private String grade;
    //班号
    private String classNo;

    public Teacher(String teacherId, String name, String grade, String classNo) {
        this.teacherId = teacherId;
        this.name = name;
        this.grade = grade;
        this.classNo = classNo;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getGrade() {
        return grade;
    }

    public String getClassNo() {
        return classNo;
    }

    @Override
    public String toString() {
        return "Teacher{teacherId='" + teacherId + "', name='" + name + "', grade='" + grade + "', classNo='" + classNo + "'}";
    }
}
