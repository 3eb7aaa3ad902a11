/*
 * Holds the product catalogue as parallel arrays, each indexed by the position of a Unity product
 * id in identifiersInGame, and answers lookups for name, description, price and pay code. Each
 * getter does a linear search over identifiersInGame and returns an empty string when the id is
 * not found. Pay codes come from identifiersOurpalm, which stores one block of 17 codes per build
 * type in the same order as the game ids.
 */
package com.elvalia;

import android.util.Log;

public class IAPIdentifier {
	

	public String[] identifiersInGame = { "com.elvalia.littleraiders.test.100goldcoins", 
								"com.elvalia.littleraiders.test.200goldcoins",
								"com.elvalia.littleraiders.test.300goldcoins",
								"com.elvalia.littleraiders.test.700goldcoins",
								"com.elvalia.littleraiders.test.1600goldcoins",
								"com.elvalia.littleraiders.test.5000goldcoins",
								"com.elvalia.littleraiders.test.explorerpack",
								"com.elvalia.littleraiders.test.warriorpack",
								"com.elvalia.littleraiders.test.masterbuilderpack",
								"com.elvalia.littleraiders.test.gladiatorpack",
								"com.elvalia.littleraiders.test.resourcepack",
								"com.elvalia.littleraiders.test.weaponpack",
								"com.elvalia.littleraiders.test.wishpack",
								"com.elvalia.littleraiders.test.diamondpack",
								"com.elvalia.littleraiders.test.quickbuilding02",
								"com.elvalia.littleraiders.test.quickbuilding05",
								"com.elvalia.littleraiders.test.quickbuilding10"};// Unity端的商品id
        														 
	/**
	 * itemNames, itemDes and itemPrices must keep the same length and order as identifiersInGame,
	 * because a shorter array would throw on lookup.
	 */
	public String[] itemNames = { "购买100琥珀",
								  "购买260琥珀", 
								  "购买380琥珀", 
								  "购买700琥珀", 
								  "购买1600琥珀",
								  "购买5000琥珀", 
								  "探索者礼包", 
								  "勇士礼包", 
								  "大师建设礼包",
								  "角斗士礼包", 
								  "超值资源礼包",
								  "超值武器礼包", 
								  "超值许愿礼包", 
								  "琥珀大礼包", 
								  "建筑立即完成", 
								  "建筑立即完成", 
								  "建筑立即完成", };// 商品的显示名字，这个共17个商品，和上面的一一对应
	
	public String[] itemDes = { "购买100琥珀", 
								"购买260琥珀", 
								"购买380琥珀", 
								"购买700琥珀", 
								"购买1600琥珀", 
								"购买5000琥珀", 
								"探索者礼包", 
								"勇士礼包", 
								"大师建设礼包", 
								"角斗士礼包", 
								"超值资源礼包", 
								"超值武器礼包", 
								"超值许愿礼包", 
								"琥珀大礼包", 
								"建筑立即完成", 
								"建筑立即完成", 
								"建筑立即完成", };// 商品的描述
	
	/**
	 * Prices are whole yuan stored as text, and getItemPriceCent parses them as floats, so each
	 * entry must stay numeric.
	 */
	public String[] itemPrices = { "10","20","30","68","128","328","30","68","128","328","8","10","10","10","2","5","10"};// 商品价格
	
	/**
	 * Three blocks of 17 codes (plain, then the "wei" suffix, then the "mi" suffix), so valid
	 * build types are 0 to 2. A build type of 3 or more, or below 0, indexes outside the 51
	 * entries.
	 */
	public String[] identifiersOurpalm = { "diamond100","diamond200","diamond300","diamond700","diamond1600","diamond5000",
					"pack01","pack02","pack03","pack04","pack001","pack002","pack003","diamondpack","quick02","quick05","quick10",
					"diamond100wei","diamond200wei","diamond300wei","diamond700wei","diamond1600wei","diamond5000wei",
					"pack01wei","pack02wei","pack03wei","pack04wei","pack001wei","pack002wei","pack003wei","diamondpackwei","quick02wei","quick05wei","quick10wei",
					"diamond100mi","diamond200mi","diamond300mi","diamond700mi","diamond1600mi","diamond5000mi",
					"pack01mi","pack02mi","pack03mi","pack04mi","pack001mi","pack002mi","pack003mi","diamondpackmi","quick02mi","quick05mi","quick10mi"};
	
	public String getItemName(String productId) {
		int index = -1;
		String itemName = "";
		// Calling equals on the catalogue entry means a null productId simply finds no match and
		// gives an empty result.
		for (int i = 0; i < identifiersInGame.length; i++) {
			if (identifiersInGame[i].equals(productId)) {
				index = i;
				break;
			}
		}
		
		if (index != -1) {
			itemName = itemNames[index];
		}
		return itemName;
	}

	public String getItemDes(String productId) {
		int index = -1;
		String itemDes = "";
		for (int i = 0; i < identifiersInGame.length; i++) {
			if (identifiersInGame[i].equals(productId)) {
				index = i;
				break;
			}
		}
		if (index != -1) {
			itemDes = this.itemDes[index]; 
		}
		
		return itemDes;
	}

	public String getItemPrice(String productId) {
		int index = -1;
		String itemPrice = "";
		for (int i = 0; i < identifiersInGame.length; i++) {
			if (identifiersInGame[i].equals(productId)) {
				index = i;
				break;
			}
		}
		if (index != -1) {
			// For example, "68" becomes "68元".
			itemPrice = itemPrices[index] + "元";

		}
		return itemPrice;
	}

	/**
	 * Returns the price in cents as text: "68" parses to 68.0 and times 100 gives 6800. When
	 * isCheat is true, every known product costs "1"; unknown ids still give an empty string.
	 */
	public String getItemPriceCent(String productId, boolean isCheat) {
		int index = -1;
		String itemPriceCent = "";
		for (int i = 0; i < identifiersInGame.length; i++) {
			if (identifiersInGame[i].equals(productId)) {
				index = i;
				break;
			}
		}
		if (index != -1) {		
			if (isCheat) {
				itemPriceCent = "1";
			} else {
				itemPriceCent = "" + (int) (Float.parseFloat(itemPrices[index]) * 100);
			}

		}
		return itemPriceCent;
	}
	
	public String getItemPayCode(String productId, int buildType) {
		int index = -1;
		String paycode = "";
		for (int i = 0; i < identifiersInGame.length; i++) {
			if (identifiersInGame[i].equals(productId)) {
				index = i;
				break;
			}
		}
		// Both a matching id and a non-null code table are needed; otherwise the miss is logged
		// and an empty pay code is returned.
		if (index != -1 && identifiersOurpalm != null) {
			// 每个渠道17个支付代码
			int offset = buildType * identifiersInGame.length;
			// For example, buildType 1 and index 2 give offset 17 + 2 = 19, which is
			// "diamond300wei".
			paycode = identifiersOurpalm[offset + index];
		} else {
			Log.d("HSE",
					"没有找到paycode. index = " + index + "; paycodes 为"
							+ (identifiersOurpalm == null ? "空"
							: identifiersOurpalm.toString()));
		}
		return paycode;
	}


}
