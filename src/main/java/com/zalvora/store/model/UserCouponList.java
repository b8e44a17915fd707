/*
 * Groups a user's coupons into regular coupons and notice entries, plus two integer counts that
 * are only ever set from outside. getAllCoupon_lists merges both lists into one new list of
 * UserCoupon, turning each UserCouponNotice into a UserCoupon with the same fields and its started
 * flag set to "1". UserCoupon works out its remaining time on the first request from remain_time
 * and start_time, then caches the result as a string.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.common.StringUtils;
import com.bridevex.app.baseblock.model.Base;

import java.util.ArrayList;
import java.util.List;

public class UserCouponList extends Base {

	/**
	 * Filled only through its setter; nothing in this class derives it from the list sizes.
	 */
	private int coupon_unused_num;
	private int coupon_used_num;
	private List<UserCouponNotice> coupon_notice_list;
	private List<UserCoupon> coupon_list;

	public void setCoupon_unused_num(int coupon_unused_num) {
		this.coupon_unused_num = coupon_unused_num;
	}

	public void setCoupon_used_num(int coupon_used_num) {
		this.coupon_used_num = coupon_used_num;
	}

	public void setCoupon_notice_list(List<UserCouponNotice> coupon_notice_list) {
		this.coupon_notice_list = coupon_notice_list;
	}

	public void setCoupon_list(List<UserCoupon> coupon_list) {
		this.coupon_list = coupon_list;
	}

	public int getCoupon_unused_num() {
		return coupon_unused_num;
	}

	public int getCoupon_used_num() {
		return coupon_used_num;
	}

	public List<UserCouponNotice> getCoupon_notice_list() {
		return coupon_notice_list;
	}

	public List<UserCoupon> getCoupon_list() {
		return coupon_list;
	}
	
	/**
	 * Builds a new list on every call, so adding to or removing from the result leaves coupon_list
	 * and coupon_notice_list untouched, though entries from coupon_list are the same objects. A
	 * null source list is skipped, so with both null the result is empty rather than null. All of
	 * coupon_list comes first, then one converted entry per notice.
	 */
	public List<UserCoupon> getAllCoupon_lists(){
		List<UserCoupon> lists = null;
		if (null == lists) {
			lists = new ArrayList<UserCoupon>();
			if (null != getCoupon_list()) {
				lists.addAll(getCoupon_list());
			}
			if (null != getCoupon_notice_list()) {
				for (UserCouponNotice couponNotice : getCoupon_notice_list()) {
					// The notice's remain_time goes in as the first argument, which the
					// constructor stores as remain_time; entries taken from coupon_list keep
					// whatever started value they already hold.
					lists.add(new UserCoupon(couponNotice.getRemain_time(),"1",couponNotice.getCoupon_id(),
							couponNotice.getCoupon_name(), couponNotice.getType(), couponNotice.getApply_type(),
							couponNotice.getAmount(), couponNotice.getDescription(),
							couponNotice.getIs_packet(), couponNotice.getStart_time(),
							couponNotice.getEnd_time(), couponNotice.getLocation(),
							couponNotice.getCoupon_status()));
				}
			}
		}
		return lists;
	}

	public static class UserCoupon {
		/**
		 * Public and mutable; the full constructor overwrites it, while the no-arg constructor
		 * leaves "0".
		 */
		public String started = "0";
		private String coupon_id;
		private String coupon_name;
		private String type;
		private String apply_type;
		private String amount;
		private String description;
		private String is_packet;
		private String start_time;
		private String end_time;
		private String location;
		private String coupon_status;
		private String remain_time;
		/**
		 * Used only by its own getter and setter; getRemain_time never touches it.
		 */
		private String raminTime;
		/**
		 * Cache for getRemain_time, empty until the first call fills it.
		 */
		private String remainTime;
		public UserCoupon(String time,String started, String coupon_id, String coupon_name, String type,
						  String apply_type, String amount, String description, String is_packet,
						  String start_time, String end_time, String location, String coupon_status) {
			this.started = started;
			this.coupon_id = coupon_id;
			this.coupon_name = coupon_name;
			this.type = type;
			this.apply_type = apply_type;
			this.amount = amount;
			this.description = description;
			this.is_packet = is_packet;
			this.start_time = start_time;
			this.end_time = end_time;
			this.location = location;
			this.coupon_status = coupon_status;
			this.remain_time = time;
		}

		/**
		 * Every field except started stays null until its setter runs.
		 */
		public UserCoupon() {
		}

		/**
		 * Returns remain_time minus (start_time minus the current Unix time in seconds). With
		 * remain_time 3600, start_time 1000100 and a current time of 1000000, the result is 3600 -
		 * 100 = "3500"; with start_time 999800 it is 3600 + 200 = "3800". The value is cached in
		 * remainTime, so later calls return the same string as time passes. Long.parseLong throws
		 * NumberFormatException if either string is null or not a whole number.
		 */
		public String getRemain_time() {
			if(StringUtils.isEmpty(remainTime)){
				remainTime = Long.parseLong(remain_time) - (Long.parseLong(start_time) - System.currentTimeMillis()/1000) + "";
			}
			return remainTime;
		}

		/**
		 * Does not clear remainTime, so once getRemain_time has run, a new value here does not
		 * change what it returns; the same holds for setStart_time.
		 */
		public void setRemain_time(String remain_time) {
			this.remain_time = remain_time;
		}

		public String getRaminTime() {
			return raminTime;
		}

		public void setRaminTime(String raminTime) {
			this.raminTime = raminTime;
		}

		public void setAmount(String amount) {
			this.amount = amount;
		}

		public void setLocation(String location) {
			this.location = location;
		}

		public void setEnd_time(String end_time) {
			this.end_time = end_time;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public void setCoupon_id(String coupon_id) {
			this.coupon_id = coupon_id;
		}

		public void setStart_time(String start_time) {
			this.start_time = start_time;
		}

		public void setApply_type(String apply_type) {
			this.apply_type = apply_type;
		}

		public void setCoupon_name(String coupon_name) {
			this.coupon_name = coupon_name;
		}

		public void setCoupon_status(String coupon_status) {
			this.coupon_status = coupon_status;
		}

		public void setType(String type) {
			this.type = type;
		}

		public void setIs_packet(String is_packet) {
			this.is_packet = is_packet;
		}

		public String getAmount() {
			return amount;
		}

		public String getLocation() {
			return location;
		}

		public String getEnd_time() {
			return end_time;
		}

		public String getDescription() {
			return description;
		}

		public String getCoupon_id() {
			return coupon_id;
		}

		public String getStart_time() {
			return start_time;
		}

		public String getApply_type() {
			return apply_type;
		}

		public String getCoupon_name() {
			return coupon_name;
		}

		public String getCoupon_status() {
			return coupon_status;
		}

		public String getType() {
			return type;
		}

		public String getIs_packet() {
			return is_packet;
		}
	}

	/**
	 * Carries the same fields as UserCoupon but has no started flag or cached time;
	 * getAllCoupon_lists converts each entry into a UserCoupon.
	 */
	public static class UserCouponNotice {
		private String coupon_id;
		private String remain_time;
		private String coupon_name;
		private String type;
		private String apply_type;
		private String amount;
		private String description;
		private String is_packet;
		private String start_time;
		private String end_time;
		private String location;
		private String coupon_status;

		public String getRemain_time() {
			return remain_time;
		}

		public void setRemain_time(String remain_time) {
			this.remain_time = remain_time;
		}

		public void setAmount(String amount) {
			this.amount = amount;
		}

		public void setLocation(String location) {
			this.location = location;
		}

		public void setEnd_time(String end_time) {
			this.end_time = end_time;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public void setCoupon_id(String coupon_id) {
			this.coupon_id = coupon_id;
		}

		public void setStart_time(String start_time) {
			this.start_time = start_time;
		}

		public void setApply_type(String apply_type) {
			this.apply_type = apply_type;
		}

		public void setCoupon_name(String coupon_name) {
			this.coupon_name = coupon_name;
		}

		public void setCoupon_status(String coupon_status) {
			this.coupon_status = coupon_status;
		}

		public void setType(String type) {
			this.type = type;
		}

		public void setIs_packet(String is_packet) {
			this.is_packet = is_packet;
		}

		public String getAmount() {
			return amount;
		}

		public String getLocation() {
			return location;
		}

		public String getEnd_time() {
			return end_time;
		}

		public String getDescription() {
			return description;
		}

		public String getCoupon_id() {
			return coupon_id;
		}

		public String getStart_time() {
			return start_time;
		}

		public String getApply_type() {
			return apply_type;
		}

		public String getCoupon_name() {
			return coupon_name;
		}

		public String getCoupon_status() {
			return coupon_status;
		}

		public String getType() {
			return type;
		}

		public String getIs_packet() {
			return is_packet;
		}
	}
}
