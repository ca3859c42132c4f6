/*
 * Plain holder for a holiday's id, name and year, all kept as strings. It is either built empty
 * and filled through setters, or filled at once by the three-argument constructor, whose argument
 * order puts year first.
 */
package cmcc.gz.gyjj.kstw.bean;

public class Holiday {

	private String id;
	private String holidayName;
	private String year;

	public Holiday() {
		super();
	}

	public Holiday(String year, String id, String holidayName) {
		this.year = year;
		this.id = id;
		this.holidayName = holidayName;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return this.id;
	}

	public void setHolidayName(String holidayName) {
		this.holidayName = holidayName;
	}

	public String getHolidayName() {
		return this.holidayName;
	}
	public void setYear(String year) {
		this.year = year;
	}
	public String getYear() {
        return year;
    }
}
