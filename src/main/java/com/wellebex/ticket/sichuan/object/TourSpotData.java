/*
 * Holds one scenic spot with its lowest prices, all kept as strings. The product list only comes
 * with the spot detail, so items from a plain list should not rely on getProductList.
 */
package com.wellebex.ticket.sichuan.object;

import java.io.Serializable;
import java.util.List;

/**
 * 景点门票
 */
public class TourSpotData implements Serializable {

	private static final long serialVersionUID = -2274611590738420317L;

	private String scenicId;// 景点编号
	private String title;// 景点名称
	private String imageUrl;// 图片地址
	private String minPrice;// 最低价
	private String minMarketPrice;// 最低市场价
	private List<TourProductData> productList;// 门票产品，景点详情才有

	public String getScenicId() {
		return scenicId;
	}

	public String getTitle() {
		return title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getMinPrice() {
		return minPrice;
	}

	public String getMinMarketPrice() {
		return minMarketPrice;
	}

	public List<TourProductData> getProductList() {
		return productList;
	}
}
