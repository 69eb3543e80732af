package belnedor.plane.program.test.school;

/**
 * 老师
 */
public class Teacher {
    //老师编号
    private String teachderId;
    //姓名
    private String name;
    //年级
    private String grade;
    //班号
    private String classNo;

    public Teacher(String teachderId, String name, String grade, String classNo) {
        this.teachderId = teachderId;
        this.name = name;
        this.grade = grade;
        this.classNo = classNo;
    }

    public String getTeachderId() {
        return teachderId;
    }

    public String getGrade() {
        return grade;
    }

    public String getClassNo() {
        return classNo;
    }

    @Override
    public String toString() {
        return "Teacher{teachderId='" + teachderId + "', name='" + name + "', grade='" + grade + "', classNo='" + classNo + "'}";
    }
}
