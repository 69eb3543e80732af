/*
 * Builds fixed sample school data in memory from each input's fields: teachers for a class,
 * students for a teacher, and a name for a class. Because each result copies grade and class
 * number from its input, a teacher from teacherByClass can be passed straight to studentByTeacher.
 * Nothing is kept between calls, so equal inputs give equal results.
 */
package belnedor.plane.program.test.school;

import java.util.ArrayList;
import java.util.List;

public class Query {
    public static List<Student> studentByTeacher(Teacher teacher) {
        List<Student> students = new ArrayList<>();
        // Each name is the prefix, then the teacher id, then the index; teacher id "11" gives
        // names ending "111", "112" and "113". The third student differs only in its last flag.
        students.add(new Student("王" + teacher.getTeacherId() + "1", teacher.getTeacherId(), teacher.getGrade(), teacher.getClassNo(), true));
        students.add(new Student("王" + teacher.getTeacherId() + "2", teacher.getTeacherId(), teacher.getGrade(), teacher.getClassNo(), true));
        students.add(new Student("王" + teacher.getTeacherId() + "3", teacher.getTeacherId(), teacher.getGrade(), teacher.getClassNo(), false));
        return students;
    }

    public static List<Teacher> teacherByClass(AClass schoolClass) {
        List<Teacher> teachers = new ArrayList<>();
        // Class number "1" gets three teachers with ids "11", "21" and "31". Any other class
        // number, such as "2", gets three entries with identical ids "22" and identical names.
        if ("1".equals(schoolClass.getClassNo())) {
            teachers.add(new Teacher("1" + schoolClass.getClassNo(), "张1" + schoolClass.getClassNo(), schoolClass.getGrade(), schoolClass.getClassNo()));
            teachers.add(new Teacher("2" + schoolClass.getClassNo(), "张2" + schoolClass.getClassNo(), schoolClass.getGrade(), schoolClass.getClassNo()));
            teachers.add(new Teacher("3" + schoolClass.getClassNo(), "张3" + schoolClass.getClassNo(), schoolClass.getGrade(), schoolClass.getClassNo()));
        } else {
            teachers.add(new Teacher("2" + schoolClass.getClassNo(), "李" + schoolClass.getClassNo(), schoolClass.getGrade(), schoolClass.getClassNo()));
            teachers.add(new Teacher("2" + schoolClass.getClassNo(), "李" + schoolClass.getClassNo(), schoolClass.getGrade(), schoolClass.getClassNo()));
            teachers.add(new Teacher("2" + schoolClass.getClassNo(), "李" + schoolClass.getClassNo(), schoolClass.getGrade(), schoolClass.getClassNo()));
        }
        return teachers;
    }

    /**
     * Mutates the argument and returns the same instance. Only grade "1" with class "1" gets the
     * first name; every other pair, including other grades, gets the second.
     */
    public static AClass aClass(AClass schoolClass) {
        if ("1".equals(schoolClass.getGrade()) && "1".equals(schoolClass.getClassNo())) {
            schoolClass.setClassName("一年级一班");
        } else {
            schoolClass.setClassName("一年级二班");
        }
        return schoolClass;
    }
}
