package com.welmerex.gaea.client.event;

/**
 * The modules whose completion is posted through EventCenter.postModule. Screens compare with
 * ModuleType.Module.X or ModuleType.X: both names give the same object, since the constants are
 * declared once here and Module inherits them.
 */
public class ModuleType {

	public static final Module ASSETINSPECT = new Module("ASSETINSPECT");
	public static final Module CUSTOMFORM = new Module("CUSTOMFORM");
	public static final Module CUXIAO = new Module("CUXIAO");
	public static final Module CX_PEISONGQUEREN = new Module("CX_PEISONGQUEREN");
	public static final Module DFFY = new Module("DFFY");
	public static final Module DFHW = new Module("DFHW");
	public static final Module DMS_CG_ORDER = new Module("DMS_CG_ORDER");
	public static final Module DMS_CHEPU_XIAOSHOU = new Module("DMS_CHEPU_XIAOSHOU");
	public static final Module DMS_ORDER = new Module("DMS_ORDER");
	public static final Module DMS_PD = new Module("DMS_PD");
	public static final Module DMS_STORE = new Module("DMS_STORE");
	public static final Module DMS_SUG_ORDER = new Module("DMS_SUG_ORDER");
	public static final Module JP = new Module("JP");
	public static final Module JQ = new Module("JQ");
	public static final Module ORDER = new Module("ORDER");
	public static final Module RETURNGOODS = new Module("RETURNGOODS");
	public static final Module SALES = new Module("SALES");
	public static final Module SKU = new Module("SKU");
	public static final Module SMCX = new Module("SMCX");
	public static final Module STORE = new Module("STORE");
	public static final Module SUMMARY = new Module("SUMMARY");
	public static final Module SYORDER = new Module("SYORDER");
	public static final Module XS = new Module("XS");
	public static final Module ZDJH = new Module("ZDJH");

	private final String name;

	ModuleType(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}

	/** One module; the constants are those of ModuleType. */
	public static class Module extends ModuleType {
		Module(String name) {
			super(name);
		}
	}
}
