/*
 * Holds one order record; the list screen fills only id, destination, status and book time, the
 * fields that have accessors.
 */
package cmcc.gz.gyjj.znyz.bean;

public class ZnyzBean{
	private String id;
	private String order_id;
	private String type;
	private String updated;
	private String row_num;
	private String status;
	private String organ;
	private String evaluation;
	private String driver;
	private String driver_name;
	private String car_pool;
	private String bid_time;
	private String bid_car;
	private String destination;
	private String driver_username;
	private String passenger_lon;
	private String passenger_name;
	private String book_address;
	/**
	 * Epoch milliseconds, parsed from the response and turned into a Date by the adapter.
	 */
	private Long book_time;
	private String phone_no;
	private String head_count;
	private String passenger_lat;
	private String order_time;
	private String price;
	private String code;
	private String passenger_phone;

	/**
	 * Equality uses id alone, which lets the list screen's contains check skip a row whose id is
	 * already present.
	 */
	@Override
	public boolean equals(Object o) {
		ZnyzBean tempt = (ZnyzBean)o;
		return id.equals(tempt.id);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Long getBook_time() {
		return book_time;
	}

	public void setBook_time(Long book_time) {
		this.book_time = book_time;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

}
