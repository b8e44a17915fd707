/*
 * Holds a ranking result: a ranking, channel name, tip text and back_amount for the requesting
 * user, plus an ArrayList of TopList entries. Each entry has its own ranking, nick name, portrait,
 * back_amount and two int counts. Both classes only store values through getters and setters.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.model.Base;

import java.util.ArrayList;

public class UserRank extends Base {

	private String		ranking;
	private String		channel_name;
	private String		tip;
	/**
	 * A float, so fractional amounts carry binary rounding.
	 */
	private float		back_amount;
	/**
	 * Typed as ArrayList rather than List, so the setter accepts only ArrayList instances.
	 */
	private ArrayList<TopList>		top_list;

	public String getRanking() {
		return ranking;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}

	public String getChannel_name() {
		return channel_name;
	}

	public void setChannel_name(String channel_name) {
		this.channel_name = channel_name;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public float getBack_amount() {
		return back_amount;
	}

	public void setBack_amount(float back_amount) {
		this.back_amount = back_amount;
	}

	public ArrayList<TopList> getTop_list() {
		return top_list;
	}

	public void setTop_list(ArrayList<TopList> top_list) {
		this.top_list = top_list;
	}

	/**
	 * A non-static inner class, so each TopList needs an enclosing UserRank instance; code outside
	 * UserRank must create one with outer.new TopList().
	 */
	public class TopList extends Base {
		private String		ranking;
		private String		nick_name;
		private String		portrait;
		private float		back_amount;
		private int			register_num;
		private int			effect_order_num;

		public String getRanking() {
			return ranking;
		}

		public void setRanking(String ranking) {
			this.ranking = ranking;
		}

		public String getNick_name() {
			return nick_name;
		}

		public void setNick_name(String nick_name) {
			this.nick_name = nick_name;
		}

		public String getPortrait() {
			return portrait;
		}

		public void setPortrait(String portrait) {
			this.portrait = portrait;
		}

		public float getBack_amount() {
			return back_amount;
		}

		public void setBack_amount(float back_amount) {
			this.back_amount = back_amount;
		}

		public int getRegister_num() {
			return register_num;
		}

		public void setRegister_num(int register_num) {
			this.register_num = register_num;
		}

		public int getEffect_order_num() {
			return effect_order_num;
		}

		public void setEffect_order_num(int effect_order_num) {
			this.effect_order_num = effect_order_num;
		}
	}
}
