package app.util;

/**
 * Placeholder: HomeCourseFragment only declares a field of this type.
 */
public class CourseData {
}
