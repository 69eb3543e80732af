/*
 * Test-data bundle for a class: its teachers, students, boys, girls and basic info. students is
 * the only field with a getter; ParamsTest reads it to check whether the list is empty. toString
 * prints every field, including those that have only setters.
 */
package belnedor.plane.program.test.school;

import java.util.List;

/**
 * 班级信息
 */
public class ClassInfos {
    //班级老师
    private List<Teacher> teachers;
    //班级学生
    private List<Student> students;
    //班级男生
    private List<Student> men;
    //班级女生
    private List<Student> women;
    //班级基本信息
    private AClass aClass;

    public void setTeachers(List<Teacher> teachers) {
        this.teachers = teachers;
    }

    /**
     * Returns the list exactly as it was set, or null if setStudents was never called.
     */
    public List<Student> getStudents() {
        return students;
    }

    public void setStudents(List<Student> students) {
        this.students = students;
    }

    public void setMen(List<Student> men) {
        this.men = men;
    }

    public void setWomen(List<Student> women) {
        this.women = women;
    }

    public void setaClass(AClass aClass) {
        this.aClass = aClass;
    }

    @Override
    public String toString() {
        return "ClassInfos{teachers=" + teachers + ", students=" + students + ", men=" + men + ", women=" + women + ", aClass=" + aClass + "}";
    }
}
