/*
 * Declares no fields, so serializing it carries only the class itself.
 */
package com.wellebex.ticket.sichuan.object;

import java.io.Serializable;

/**
 * 旅游公交产品介绍
 */
public class TourBusProductDescrData implements Serializable {

	private static final long serialVersionUID = -861472349180322106L;
}
