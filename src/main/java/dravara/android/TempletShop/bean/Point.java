/*
 * One points-history row of four strings with plain getters and setters, without parsing or
 * checks.
 */
package dravara.android.TempletShop.bean;

/**
 * 积分明细
 */
public class Point {

	private String addTime;
	/**
	 * The type ID and its display name are stored side by side, and nothing keeps them consistent.
	 */
	private String userPointHistoryTypeID;
	private String userPointHistoryName;
	/**
	 * point is kept as text, so it must be parsed before summing: "-20" and "50" total 30.
	 */
	private String point;

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getUserPointHistoryTypeID() {
		return userPointHistoryTypeID;
	}

	public void setUserPointHistoryTypeID(String userPointHistoryTypeID) {
		this.userPointHistoryTypeID = userPointHistoryTypeID;
	}

	public String getUserPointHistoryName() {
		return userPointHistoryName;
	}

	public void setUserPointHistoryName(String userPointHistoryName) {
		this.userPointHistoryName = userPointHistoryName;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}
}
