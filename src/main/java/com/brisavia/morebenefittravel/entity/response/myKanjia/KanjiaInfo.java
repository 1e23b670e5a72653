/*
 * Groups a Bargain, the BargainList record in this package and a TicketAndSceneryVo into one
 * object; setters store the given references and getters return them, so each reads null until
 * set.
 */
package com.brisavia.morebenefittravel.entity.response.myKanjia;

public class KanjiaInfo {
    private Bargain bargain;
    private BargainList bargainList;
    private TicketAndSceneryVo ticketAndSceneryVo;

    public Bargain getBargain() {
        return bargain;
    }

    public void setBargain(Bargain bargain) {
        this.bargain = bargain;
    }

    public BargainList getBargainList() {
        return bargainList;
    }

    public void setBargainList(BargainList bargainList) {
        this.bargainList = bargainList;
    }

    public TicketAndSceneryVo getTicketAndSceneryVo() {
        return ticketAndSceneryVo;
    }

    public void setTicketAndSceneryVo(TicketAndSceneryVo ticketAndSceneryVo) {
        this.ticketAndSceneryVo = ticketAndSceneryVo;
    }
}
