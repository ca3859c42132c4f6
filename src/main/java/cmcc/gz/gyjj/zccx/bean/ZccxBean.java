/*
 * Holds one policy row built from the list response as id, zctb, zcnr and zcsj strings. Two beans
 * are equal when their id strings are equal, and the list screen's contains check relies on this
 * to skip rows it already has.
 */
package cmcc.gz.gyjj.zccx.bean;

public class ZccxBean {
	private String id;
	private String zctb;
	private String zcnr;
	private String zcsj;
	private String zcdw;

	@Override
	public boolean equals(Object o) {
		return this.id.equals(((ZccxBean) o).id);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getZctb() {
		return zctb;
	}

	public void setZctb(String zctb) {
		this.zctb = zctb;
	}

	public String getZcnr() {
		return zcnr;
	}

	public void setZcnr(String zcnr) {
		this.zcnr = zcnr;
	}

	public String getZcsj() {
		return zcsj;
	}

	public void setZcsj(String zcsj) {
		this.zcsj = zcsj;
	}
}
