/*
 * Holds one violation record for WfcxXQAdapter as string fields: plate, time, place, behavior,
 * points, fine, processing status, up to five processing-step texts, and the cjsh and clsj values
 * handed to the payment screen. Every field starts null, and the adapter treats a null step as
 * absent.
 */
package cmcc.gz.gyjj.wfcx.bean;

public class WfcxXQBean {
	
	
	/**
	 * Equality rests on id alone; the argument is cast without a type check, and a null id on this
	 * record throws.
	 */
	@Override
	public boolean equals(Object o) {
		return this.id.equals(((WfcxXQBean)o).id);
	}
	
	private String cph;
	private String wfsj;
	private String wfdd;
	private String wfxw;
	/**
	 * The adapter sends this as the wfxh extra, which the submit screen posts as illegalOrder.
	 */
	private String id;
	private String kf;
	private String fk;
	/**
	 * The adapter compares this text with fixed status phrases to pick the button label and the
	 * step display, so it must match those phrases exactly.
	 */
	private String clzt;
	/**
	 * setup1 to setup5 are the step texts; a non-null value makes the matching step visible in the
	 * row.
	 */
	private String setup1;
	private String setup2;
	private String setup3;
	private String setup4;

	public String getSetup5() {
		return setup5;
	}

	public void setSetup5(String setup5) {
		this.setup5 = setup5;
	}

	private String setup5;

	public String getSetup4() {
		return setup4;
	}

	public void setSetup4(String setup4) {
		this.setup4 = setup4;
	}


	public String getSetup1() {
		return setup1;
	}

	public void setSetup1(String setup1) {
		this.setup1 = setup1;
	}

	public String getSetup2() {
		return setup2;
	}

	public void setSetup2(String setup2) {
		this.setup2 = setup2;
	}

	public String getSetup3() {
		return setup3;
	}

	public void setSetup3(String setup3) {
		this.setup3 = setup3;
	}

	public String getKlclsj() {
		return klclsj;
	}

	public void setKlclsj(String klclsj) {
		this.klclsj = klclsj;
	}

	private String falg;
	private String klclsj;

	public String getFalg() {
		return falg;
	}

	public void setFalg(String falg) {
		this.falg = falg;
	}

	public String getCjsh() {
		return cjsh;
	}

	public void setCjsh(String cjsh) {
		this.cjsh = cjsh;
	}

	public String getClsj() {
		return clsj;
	}

	public void setClsj(String clsj) {
		this.clsj = clsj;
	}

	/**
	 * Passed with clsj to WzclPayMoneyActivity when the row's button reads 立即交款.
	 */
	private String cjsh;
	private String clsj;
	public String getCph() {
		return cph;
	}
	public void setCph(String cph) {
		this.cph = cph;
	}
	public String getWfsj() {
		return wfsj;
	}
	public void setWfsj(String wfsj) {
		this.wfsj = wfsj;
	}
	public String getWfxw() {
		return wfxw;
	}
	public void setWfxw(String wfxw) {
		this.wfxw = wfxw;
	}
	public String getWfdd() {
		return wfdd;
	}
	public void setWfdd(String wfdd) {
		this.wfdd = wfdd;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getKf() {
		return kf;
	}
	public void setKf(String kf) {
		this.kf = kf;
	}
	public String getFk() {
		return fk;
	}
	public void setFk(String fk) {
		this.fk = fk;
	}
	public String getClzt() {
		return clzt;
	}
	public void setClzt(String clzt) {
		this.clzt = clzt;
	}
	
}
