/*
 * Declares no fields or methods, so its instances carry no data.
 */
package mainFragment.bean;

public class CollegeVolunteerBean {
}
