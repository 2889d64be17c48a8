package com.lannevel.adx.sdk.entity;

import java.util.List;

/**
 * ADX 广告位配置：瀑布流层级（So）、bidding 列表（Bso）、丢弃替换（DropReplaceID）与 bidding 请求控制（Brc）。
 */
public class AdSetting {
    public Data data;

    public static class Data {
        public List<As> as;

        public static class As {
            public long id;
            public Wf wf;
            public List<DropReplaceID> drop;
            public Brc brc;

            public static class Wf {
                public List<So> so;
                public List<Bso> bso;
                public List<Bso> bsoNew;
                public List<Bso> dso;

                /** 瀑布流的一层 */
                public static class So {
                    public String id;
                    public String si;
                    public String pi;
                    public int pos;
                    public long vt;
                    public String cpm;
                    public String rpm;
                    public int st;
                    public String vat;

                    public String getId() { return id; }
                    public String getSi() { return si; }
                    public String getPi() { return pi; }
                    public int getPos() { return pos; }
                    public long getVt() { return vt; }
                    public String getCpm() { return cpm; }
                    public String getRpm() { return rpm; }
                    public int getSt() { return st; }
                    public String getVat() { return vat; }
                }

                /** bidding 请求的一个来源 */
                public static class Bso {
                    public String id;
                    public String si;
                    public long vt;
                    public String vat;

                    public String getId() { return id; }
                    public String getSi() { return si; }
                    public long getVt() { return vt; }
                    public String getVat() { return vat; }
                }
            }

            /** 连续丢弃 dpCnt 次后依次替换为 sil 中的广告位，最后换成 si */
            public static class DropReplaceID {
                public String id;
                public int dpCnt;
                public List<String> sil;
                public String si;

                public int getDpCnt() { return dpCnt; }
                public List<String> getSil() { return sil; }
                public String getSi() { return si; }
            }

            /** new bidding 随机倒计时控制（秒） */
            public static class Brc {
                public int bbt;
                public int bst;
                public int brt;
                public int bmc;

                public int getBbt() { return bbt; }
                public int getBst() { return bst; }
                public int getBrt() { return brt; }
                public int getBmc() { return bmc; }
            }
        }
    }
}
