package cmcc.gz.gyjj;

// The generated resource-ID holder. The nested dimen class holds dimension resource IDs (sp values).
public final class R {
  public static final class dimen {
    public static final int sp1551 = 0x7f0a0da6;

    public static final int sp1552 = 0x7f0a0da7;

    public static final int sp1553 = 0x7f0a0da8;

    public static final int sp1554 = 0x7f0a0da9;

    public static final int sp1555 = 0x7f0a0daa;

    public static final int sp1556 = 0x7f0a0dab;

    public static final int sp1557 = 0x7f0a0dac;

    public static final int sp1558 = 0x7f0a0dad;

    public static final int sp1559 = 0x7f0a0dae;

    public static final int sp156 = 0x7f0a0833;

    public static final int sp1560 = 0x7f0a0daf;

    public static final int sp1561 = 0x7f0a0db0;

    public static final int sp1562 = 0x7f0a0db1;

    public static final int sp1563 = 0x7f0a0db2;

    public static final int sp1564 = 0x7f0a0db3;

    public static final int sp1565 = 0x7f0a0db4;

    public static final int sp1566 = 0x7f0a0db5;

    public static final int sp1567 = 0x7f0a0db6;

    public static final int sp1568 = 0x7f0a0db7;

    public static final int sp1569 = 0x7f0a0db8;

    public static final int sp157 = 0x7f0a0834;

    public static final int sp1570 = 0x7f0a0db9;

    public static final int sp1571 = 0x7f0a0dba;

    public static final int sp1572 = 0x7f0a0dbb;

    public static final int sp1573 = 0x7f0a0dbc;

    public static final int sp1574 = 0x7f0a0dbd;

    public static final int sp1575 = 0x7f0a0dbe;

    public static final int sp1576 = 0x7f0a0dbf;

    public static final int sp1577 = 0x7f0a0dc0;

    public static final int sp1578 = 0x7f0a0dc1;

    public static final int sp1579 = 0x7f0a0dc2;

    public static final int sp158 = 0x7f0a0835;

    public static final int sp1580 = 0x7f0a0dc3;

    public static final int sp1581 = 0x7f0a0dc4;

    public static final int sp1582 = 0x7f0a0dc5;

    public static final int sp1583 = 0x7f0a0dc6;

    public static final int sp1584 = 0x7f0a0dc7;

    public static final int sp1585 = 0x7f0a0dc8;

    public static final int sp1586 = 0x7f0a0dc9;

    public static final int sp1587 = 0x7f0a0dca;

    public static final int sp1588 = 0x7f0a0dcb;

    public static final int sp1589 = 0x7f0a0dcc;

    public static final int sp159 = 0x7f0a0836;

    public static final int sp1590 = 0x7f0a0dcd;

    public static final int sp1591 = 0x7f0a0dce;

    public static final int sp1592 = 0x7f0a0dcf;

    public static final int sp1593 = 0x7f0a0dd0;

    public static final int sp1594 = 0x7f0a0dd1;

    public static final int sp1595 = 0x7f0a0dd2;

    public static final int sp1596 = 0x7f0a0dd3;

    public static final int sp1597 = 0x7f0a0dd4;

    public static final int sp1598 = 0x7f0a0dd5;

    public static final int sp1599 = 0x7f0a0dd6;

    public static final int sp16 = 0x7f0a07a7;

    public static final int sp160 = 0x7f0a0837;

    public static final int sp1600 = 0x7f0a0dd7;

    public static final int sp1601 = 0x7f0a0dd8;

    public static final int sp1602 = 0x7f0a0dd9;

    public static final int sp1603 = 0x7f0a0dda;

    public static final int sp1604 = 0x7f0a0ddb;

    public static final int sp1605 = 0x7f0a0ddc;

    public static final int sp1606 = 0x7f0a0ddd;

    public static final int sp1607 = 0x7f0a0dde;

    public static final int sp1608 = 0x7f0a0ddf;

    public static final int sp1609 = 0x7f0a0de0;

    public static final int sp161 = 0x7f0a0838;

    public static final int sp1610 = 0x7f0a0de1;

    public static final int sp1611 = 0x7f0a0de2;

    public static final int sp1612 = 0x7f0a0de3;

    public static final int sp1613 = 0x7f0a0de4;

    public static final int sp1614 = 0x7f0a0de5;

    public static final int sp1615 = 0x7f0a0de6;

    public static final int sp1616 = 0x7f0a0de7;

    public static final int sp1617 = 0x7f0a0de8;

    public static final int sp1618 = 0x7f0a0de9;

    public static final int sp1619 = 0x7f0a0dea;

    public static final int sp162 = 0x7f0a0839;

    public static final int sp1620 = 0x7f0a0deb;

    public static final int sp1621 = 0x7f0a0dec;

    public static final int sp1622 = 0x7f0a0ded;

    public static final int sp1623 = 0x7f0a0dee;

    public static final int sp1624 = 0x7f0a0def;

    public static final int sp1625 = 0x7f0a0df0;

    public static final int sp1626 = 0x7f0a0df1;

    public static final int sp1627 = 0x7f0a0df2;

    public static final int sp1628 = 0x7f0a0df3;

    public static final int sp1629 = 0x7f0a0df4;

    public static final int sp163 = 0x7f0a083a;

    public static final int sp1630 = 0x7f0a0df5;

    public static final int sp1631 = 0x7f0a0df6;

    public static final int sp1632 = 0x7f0a0df7;

    public static final int sp1633 = 0x7f0a0df8;

    public static final int sp1634 = 0x7f0a0df9;

    public static final int sp1635 = 0x7f0a0dfa;

    public static final int sp1636 = 0x7f0a0dfb;

    public static final int sp1637 = 0x7f0a0dfc;

    public static final int sp1638 = 0x7f0a0dfd;

    public static final int sp1639 = 0x7f0a0dfe;

    public static final int sp164 = 0x7f0a083b;

    public static final int sp1640 = 0x7f0a0dff;

    public static final int sp1641 = 0x7f0a0e00;

    public static final int sp1642 = 0x7f0a0e01;

    public static final int sp1643 = 0x7f0a0e02;

    public static final int sp1644 = 0x7f0a0e03;

    public static final int sp1645 = 0x7f0a0e04;

    public static final int sp1646 = 0x7f0a0e05;

    public static final int sp1647 = 0x7f0a0e06;

    public static final int sp1648 = 0x7f0a0e07;

    public static final int sp1649 = 0x7f0a0e08;

    public static final int sp165 = 0x7f0a083c;

    public static final int sp1650 = 0x7f0a0e09;

    public static final int sp1651 = 0x7f0a0e0a;

    public static final int sp1652 = 0x7f0a0e0b;

    public static final int sp1653 = 0x7f0a0e0c;

    public static final int sp1654 = 0x7f0a0e0d;

    public static final int sp1655 = 0x7f0a0e0e;

    public static final int sp1656 = 0x7f0a0e0f;

    public static final int sp1657 = 0x7f0a0e10;

    public static final int sp1658 = 0x7f0a0e11;

    public static final int sp1659 = 0x7f0a0e12;

    public static final int sp166 = 0x7f0a083d;

    public static final int sp1660 = 0x7f0a0e13;

    public static final int sp1661 = 0x7f0a0e14;

    public static final int sp1662 = 0x7f0a0e15;

    public static final int sp1663 = 0x7f0a0e16;

    public static final int sp1664 = 0x7f0a0e17;

    public static final int sp1665 = 0x7f0a0e18;

    public static final int sp1666 = 0x7f0a0e19;

    public static final int sp1667 = 0x7f0a0e1a;

    public static final int sp1668 = 0x7f0a0e1b;

    public static final int sp1669 = 0x7f0a0e1c;

    public static final int sp167 = 0x7f0a083e;

    public static final int sp1670 = 0x7f0a0e1d;

    public static final int sp1671 = 0x7f0a0e1e;

    public static final int sp1672 = 0x7f0a0e1f;

    public static final int sp1673 = 0x7f0a0e20;

    public static final int sp1674 = 0x7f0a0e21;

    public static final int sp1675 = 0x7f0a0e22;

    public static final int sp1676 = 0x7f0a0e23;

    public static final int sp1677 = 0x7f0a0e24;

    public static final int sp1678 = 0x7f0a0e25;

    public static final int sp1679 = 0x7f0a0e26;

    public static final int sp168 = 0x7f0a083f;

    public static final int sp1680 = 0x7f0a0e27;

    public static final int sp1681 = 0x7f0a0e28;

    public static final int sp1682 = 0x7f0a0e29;

    public static final int sp1683 = 0x7f0a0e2a;

    public static final int sp1684 = 0x7f0a0e2b;

    public static final int sp1685 = 0x7f0a0e2c;

    public static final int sp1686 = 0x7f0a0e2d;

    public static final int sp1687 = 0x7f0a0e2e;

    public static final int sp1688 = 0x7f0a0e2f;

    public static final int sp1689 = 0x7f0a0e30;

    public static final int sp169 = 0x7f0a0840;

    public static final int sp1690 = 0x7f0a0e31;

    public static final int sp1691 = 0x7f0a0e32;

    public static final int sp1692 = 0x7f0a0e33;

    public static final int sp1693 = 0x7f0a0e34;

    public static final int sp1694 = 0x7f0a0e35;

    public static final int sp1695 = 0x7f0a0e36;

    public static final int sp1696 = 0x7f0a0e37;

    public static final int sp1697 = 0x7f0a0e38;

    public static final int sp1698 = 0x7f0a0e39;

    public static final int sp1699 = 0x7f0a0e3a;

    public static final int sp17 = 0x7f0a07a8;

    public static final int sp170 = 0x7f0a0841;

    public static final int sp1700 = 0x7f0a0e3b;

    public static final int sp1701 = 0x7f0a0e3c;

    public static final int sp1702 = 0x7f0a0e3d;

    public static final int sp1703 = 0x7f0a0e3e;

    public static final int sp1704 = 0x7f0a0e3f;

    public static final int sp1705 = 0x7f0a0e40;

    public static final int sp1706 = 0x7f0a0e41;

    public static final int sp1707 = 0x7f0a0e42;

    public static final int sp1708 = 0x7f0a0e43;

    public static final int sp1709 = 0x7f0a0e44;

    public static final int sp171 = 0x7f0a0842;

    public static final int sp1710 = 0x7f0a0e45;

    public static final int sp1711 = 0x7f0a0e46;

    public static final int sp1712 = 0x7f0a0e47;

    public static final int sp1713 = 0x7f0a0e48;

    public static final int sp1714 = 0x7f0a0e49;

    public static final int sp1715 = 0x7f0a0e4a;

    public static final int sp1716 = 0x7f0a0e4b;

    public static final int sp1717 = 0x7f0a0e4c;

    public static final int sp1718 = 0x7f0a0e4d;

    public static final int sp1719 = 0x7f0a0e4e;

    public static final int sp172 = 0x7f0a0843;

    public static final int sp1720 = 0x7f0a0e4f;

    public static final int sp1721 = 0x7f0a0e50;

    public static final int sp1722 = 0x7f0a0e51;

    public static final int sp1723 = 0x7f0a0e52;

    public static final int sp1724 = 0x7f0a0e53;

    public static final int sp1725 = 0x7f0a0e54;

    public static final int sp1726 = 0x7f0a0e55;

    public static final int sp1727 = 0x7f0a0e56;

    public static final int sp1728 = 0x7f0a0e57;

    public static final int sp1729 = 0x7f0a0e58;

    public static final int sp173 = 0x7f0a0844;

    public static final int sp1730 = 0x7f0a0e59;

    public static final int sp1731 = 0x7f0a0e5a;

    public static final int sp1732 = 0x7f0a0e5b;

    public static final int sp1733 = 0x7f0a0e5c;

    public static final int sp1734 = 0x7f0a0e5d;

    public static final int sp1735 = 0x7f0a0e5e;

    public static final int sp1736 = 0x7f0a0e5f;

    public static final int sp1737 = 0x7f0a0e60;

    public static final int sp1738 = 0x7f0a0e61;

    public static final int sp1739 = 0x7f0a0e62;

    public static final int sp174 = 0x7f0a0845;

    public static final int sp1740 = 0x7f0a0e63;

    public static final int sp1741 = 0x7f0a0e64;

    public static final int sp1742 = 0x7f0a0e65;

    public static final int sp1743 = 0x7f0a0e66;

    public static final int sp1744 = 0x7f0a0e67;

    public static final int sp1745 = 0x7f0a0e68;

    public static final int sp1746 = 0x7f0a0e69;

    public static final int sp1747 = 0x7f0a0e6a;

    public static final int sp1748 = 0x7f0a0e6b;

    public static final int sp1749 = 0x7f0a0e6c;

    public static final int sp175 = 0x7f0a0846;

    public static final int sp1750 = 0x7f0a0e6d;

    public static final int sp1751 = 0x7f0a0e6e;

    public static final int sp1752 = 0x7f0a0e6f;

    public static final int sp1753 = 0x7f0a0e70;

    public static final int sp1754 = 0x7f0a0e71;

    public static final int sp1755 = 0x7f0a0e72;

    public static final int sp1756 = 0x7f0a0e73;

    public static final int sp1757 = 0x7f0a0e74;

    public static final int sp1758 = 0x7f0a0e75;

    public static final int sp1759 = 0x7f0a0e76;

    public static final int sp176 = 0x7f0a0847;

    public static final int sp1760 = 0x7f0a0e77;

    public static final int sp1761 = 0x7f0a0e78;

    public static final int sp1762 = 0x7f0a0e79;

    public static final int sp1763 = 0x7f0a0e7a;

    public static final int sp1764 = 0x7f0a0e7b;

    public static final int sp1765 = 0x7f0a0e7c;

    public static final int sp1766 = 0x7f0a0e7d;

    public static final int sp1767 = 0x7f0a0e7e;

    public static final int sp1768 = 0x7f0a0e7f;

    public static final int sp1769 = 0x7f0a0e80;

    public static final int sp177 = 0x7f0a0848;

    public static final int sp1770 = 0x7f0a0e81;

    public static final int sp1771 = 0x7f0a0e82;

    public static final int sp1772 = 0x7f0a0e83;

    public static final int sp1773 = 0x7f0a0e84;

    public static final int sp1774 = 0x7f0a0e85;

    public static final int sp1775 = 0x7f0a0e86;

    public static final int sp1776 = 0x7f0a0e87;

    public static final int sp1777 = 0x7f0a0e88;

    public static final int sp1778 = 0x7f0a0e89;

    public static final int sp1779 = 0x7f0a0e8a;

    public static final int sp178 = 0x7f0a0849;

    public static final int sp1780 = 0x7f0a0e8b;

    public static final int sp1781 = 0x7f0a0e8c;

    public static final int sp1782 = 0x7f0a0e8d;

    public static final int sp1783 = 0x7f0a0e8e;

    public static final int sp1784 = 0x7f0a0e8f;

    public static final int sp1785 = 0x7f0a0e90;

    public static final int sp1786 = 0x7f0a0e91;

    public static final int sp1787 = 0x7f0a0e92;

    public static final int sp1788 = 0x7f0a0e93;

    public static final int sp1789 = 0x7f0a0e94;

    public static final int sp179 = 0x7f0a084a;

    public static final int sp1790 = 0x7f0a0e95;

    public static final int sp1791 = 0x7f0a0e96;

    public static final int sp1792 = 0x7f0a0e97;

    public static final int sp1793 = 0x7f0a0e98;

    public static final int sp1794 = 0x7f0a0e99;

    public static final int sp1795 = 0x7f0a0e9a;

    public static final int sp1796 = 0x7f0a0e9b;

    public static final int sp1797 = 0x7f0a0e9c;

    public static final int sp1798 = 0x7f0a0e9d;

    public static final int sp1799 = 0x7f0a0e9e;

    public static final int sp18 = 0x7f0a07a9;

    public static final int sp180 = 0x7f0a084b;

    public static final int sp1800 = 0x7f0a0e9f;

    public static final int sp1801 = 0x7f0a0ea0;

    public static final int sp1802 = 0x7f0a0ea1;

    public static final int sp1803 = 0x7f0a0ea2;

    public static final int sp1804 = 0x7f0a0ea3;

    public static final int sp1805 = 0x7f0a0ea4;

    public static final int sp1806 = 0x7f0a0ea5;

    public static final int sp1807 = 0x7f0a0ea6;

    public static final int sp1808 = 0x7f0a0ea7;

    public static final int sp1809 = 0x7f0a0ea8;

    public static final int sp181 = 0x7f0a084c;

    public static final int sp1810 = 0x7f0a0ea9;

    public static final int sp1811 = 0x7f0a0eaa;

    public static final int sp1812 = 0x7f0a0eab;

    public static final int sp1813 = 0x7f0a0eac;

    public static final int sp1814 = 0x7f0a0ead;

    public static final int sp1815 = 0x7f0a0eae;

    public static final int sp1816 = 0x7f0a0eaf;

    public static final int sp1817 = 0x7f0a0eb0;

    public static final int sp1818 = 0x7f0a0eb1;

    public static final int sp1819 = 0x7f0a0eb2;

    public static final int sp182 = 0x7f0a084d;

    public static final int sp1820 = 0x7f0a0eb3;

    public static final int sp1821 = 0x7f0a0eb4;

    public static final int sp1822 = 0x7f0a0eb5;

    public static final int sp1823 = 0x7f0a0eb6;

    public static final int sp1824 = 0x7f0a0eb7;

    public static final int sp1825 = 0x7f0a0eb8;

    public static final int sp1826 = 0x7f0a0eb9;

    public static final int sp1827 = 0x7f0a0eba;

    public static final int sp1828 = 0x7f0a0ebb;

    public static final int sp1829 = 0x7f0a0ebc;

    public static final int sp183 = 0x7f0a084e;

    public static final int sp1830 = 0x7f0a0ebd;

    public static final int sp1831 = 0x7f0a0ebe;

    public static final int sp1832 = 0x7f0a0ebf;

    public static final int sp1833 = 0x7f0a0ec0;

    public static final int sp1834 = 0x7f0a0ec1;

    public static final int sp1835 = 0x7f0a0ec2;

    public static final int sp1836 = 0x7f0a0ec3;

    public static final int sp1837 = 0x7f0a0ec4;

    public static final int sp1838 = 0x7f0a0ec5;

    public static final int sp1839 = 0x7f0a0ec6;

    public static final int sp184 = 0x7f0a084f;

    public static final int sp1840 = 0x7f0a0ec7;

    public static final int sp1841 = 0x7f0a0ec8;

    public static final int sp1842 = 0x7f0a0ec9;

    public static final int sp1843 = 0x7f0a0eca;

    public static final int sp1844 = 0x7f0a0ecb;

    public static final int sp1845 = 0x7f0a0ecc;

    public static final int sp1846 = 0x7f0a0ecd;

    public static final int sp1847 = 0x7f0a0ece;

    public static final int sp1848 = 0x7f0a0ecf;

    public static final int sp1849 = 0x7f0a0ed0;

    public static final int sp185 = 0x7f0a0850;

    public static final int sp1850 = 0x7f0a0ed1;

    public static final int sp1851 = 0x7f0a0ed2;

    public static final int sp1852 = 0x7f0a0ed3;

    public static final int sp1853 = 0x7f0a0ed4;

    public static final int sp1854 = 0x7f0a0ed5;

    public static final int sp1855 = 0x7f0a0ed6;

    public static final int sp1856 = 0x7f0a0ed7;

    public static final int sp1857 = 0x7f0a0ed8;

    public static final int sp1858 = 0x7f0a0ed9;

    public static final int sp1859 = 0x7f0a0eda;

    public static final int sp186 = 0x7f0a0851;

    public static final int sp1860 = 0x7f0a0edb;

    public static final int sp1861 = 0x7f0a0edc;

    public static final int sp1862 = 0x7f0a0edd;

    public static final int sp1863 = 0x7f0a0ede;

    public static final int sp1864 = 0x7f0a0edf;

    public static final int sp1865 = 0x7f0a0ee0;

    public static final int sp1866 = 0x7f0a0ee1;

    public static final int sp1867 = 0x7f0a0ee2;

    public static final int sp1868 = 0x7f0a0ee3;

    public static final int sp1869 = 0x7f0a0ee4;

    public static final int sp187 = 0x7f0a0852;

    public static final int sp1870 = 0x7f0a0ee5;

    public static final int sp1871 = 0x7f0a0ee6;

    public static final int sp1872 = 0x7f0a0ee7;

    public static final int sp1873 = 0x7f0a0ee8;

    public static final int sp1874 = 0x7f0a0ee9;

    public static final int sp1875 = 0x7f0a0eea;

    public static final int sp1876 = 0x7f0a0eeb;

    public static final int sp1877 = 0x7f0a0eec;

    public static final int sp1878 = 0x7f0a0eed;

    public static final int sp1879 = 0x7f0a0eee;

    public static final int sp188 = 0x7f0a0853;

    public static final int sp1880 = 0x7f0a0eef;

    public static final int sp1881 = 0x7f0a0ef0;

    public static final int sp1882 = 0x7f0a0ef1;

    public static final int sp1883 = 0x7f0a0ef2;

    public static final int sp1884 = 0x7f0a0ef3;

    public static final int sp1885 = 0x7f0a0ef4;

    public static final int sp1886 = 0x7f0a0ef5;

    public static final int sp1887 = 0x7f0a0ef6;

    public static final int sp1888 = 0x7f0a0ef7;

    public static final int sp1889 = 0x7f0a0ef8;

    public static final int sp189 = 0x7f0a0854;

    public static final int sp1890 = 0x7f0a0ef9;

    public static final int sp1891 = 0x7f0a0efa;

    public static final int sp1892 = 0x7f0a0efb;

    public static final int sp1893 = 0x7f0a0efc;

    public static final int sp1894 = 0x7f0a0efd;

    public static final int sp1895 = 0x7f0a0efe;

    public static final int sp1896 = 0x7f0a0eff;

    public static final int sp1897 = 0x7f0a0f00;

    public static final int sp1898 = 0x7f0a0f01;

    public static final int sp1899 = 0x7f0a0f02;

    public static final int sp19 = 0x7f0a07aa;

    public static final int sp190 = 0x7f0a0855;

    public static final int sp1900 = 0x7f0a0f03;

    public static final int sp1901 = 0x7f0a0f04;

    public static final int sp1902 = 0x7f0a0f05;

    public static final int sp1903 = 0x7f0a0f06;

    public static final int sp1904 = 0x7f0a0f07;

    public static final int sp1905 = 0x7f0a0f08;

    public static final int sp1906 = 0x7f0a0f09;

    public static final int sp1907 = 0x7f0a0f0a;

    public static final int sp1908 = 0x7f0a0f0b;

    public static final int sp1909 = 0x7f0a0f0c;

    public static final int sp191 = 0x7f0a0856;

    public static final int sp1910 = 0x7f0a0f0d;

    public static final int sp1911 = 0x7f0a0f0e;

    public static final int sp1912 = 0x7f0a0f0f;

    public static final int sp1913 = 0x7f0a0f10;

    public static final int sp1914 = 0x7f0a0f11;

    public static final int sp1915 = 0x7f0a0f12;

    public static final int sp1916 = 0x7f0a0f13;

    public static final int sp1917 = 0x7f0a0f14;

    public static final int sp1918 = 0x7f0a0f15;

    public static final int sp1919 = 0x7f0a0f16;

    public static final int sp192 = 0x7f0a0857;

    public static final int sp1920 = 0x7f0a0f17;

    public static final int sp193 = 0x7f0a0858;

    public static final int sp194 = 0x7f0a0859;

    public static final int sp195 = 0x7f0a085a;

    public static final int sp196 = 0x7f0a085b;

    public static final int sp197 = 0x7f0a085c;

    public static final int sp198 = 0x7f0a085d;

    public static final int sp199 = 0x7f0a085e;

    public static final int sp2 = 0x7f0a0799;

    public static final int sp20 = 0x7f0a07ab;

    public static final int sp200 = 0x7f0a085f;

    public static final int sp201 = 0x7f0a0860;

    public static final int sp202 = 0x7f0a0861;

    public static final int sp203 = 0x7f0a0862;

    public static final int sp204 = 0x7f0a0863;

    public static final int sp205 = 0x7f0a0864;

    public static final int sp206 = 0x7f0a0865;

    public static final int sp207 = 0x7f0a0866;

    public static final int sp208 = 0x7f0a0867;

    public static final int sp209 = 0x7f0a0868;

    public static final int sp21 = 0x7f0a07ac;

    public static final int sp210 = 0x7f0a0869;

    public static final int sp211 = 0x7f0a086a;

    public static final int sp212 = 0x7f0a086b;

    public static final int sp213 = 0x7f0a086c;

    public static final int sp214 = 0x7f0a086d;

    public static final int sp215 = 0x7f0a086e;

    public static final int sp216 = 0x7f0a086f;

    public static final int sp217 = 0x7f0a0870;

    public static final int sp218 = 0x7f0a0871;

    public static final int sp219 = 0x7f0a0872;

    public static final int sp22 = 0x7f0a07ad;

    public static final int sp220 = 0x7f0a0873;

    public static final int sp221 = 0x7f0a0874;

    public static final int sp222 = 0x7f0a0875;

    public static final int sp223 = 0x7f0a0876;

    public static final int sp224 = 0x7f0a0877;

    public static final int sp225 = 0x7f0a0878;

    public static final int sp226 = 0x7f0a0879;

    public static final int sp227 = 0x7f0a087a;

    public static final int sp228 = 0x7f0a087b;

    public static final int sp229 = 0x7f0a087c;

    public static final int sp23 = 0x7f0a07ae;

    public static final int sp230 = 0x7f0a087d;

    public static final int sp231 = 0x7f0a087e;

    public static final int sp232 = 0x7f0a087f;

    public static final int sp233 = 0x7f0a0880;

    public static final int sp234 = 0x7f0a0881;

    public static final int sp235 = 0x7f0a0882;

    public static final int sp236 = 0x7f0a0883;

    public static final int sp237 = 0x7f0a0884;

    public static final int sp238 = 0x7f0a0885;

    public static final int sp239 = 0x7f0a0886;

    public static final int sp24 = 0x7f0a07af;

    public static final int sp240 = 0x7f0a0887;

    public static final int sp241 = 0x7f0a0888;

    public static final int sp242 = 0x7f0a0889;

    public static final int sp243 = 0x7f0a088a;

    public static final int sp244 = 0x7f0a088b;

    public static final int sp245 = 0x7f0a088c;

    public static final int sp246 = 0x7f0a088d;

    public static final int sp247 = 0x7f0a088e;

    public static final int sp248 = 0x7f0a088f;

    public static final int sp249 = 0x7f0a0890;

    public static final int sp25 = 0x7f0a07b0;

    public static final int sp250 = 0x7f0a0891;

    public static final int sp251 = 0x7f0a0892;

    public static final int sp252 = 0x7f0a0893;

    public static final int sp253 = 0x7f0a0894;

    public static final int sp254 = 0x7f0a0895;

    public static final int sp255 = 0x7f0a0896;

    public static final int sp256 = 0x7f0a0897;

    public static final int sp257 = 0x7f0a0898;

    public static final int sp258 = 0x7f0a0899;

    public static final int sp259 = 0x7f0a089a;

    public static final int sp26 = 0x7f0a07b1;

    public static final int sp260 = 0x7f0a089b;

    public static final int sp261 = 0x7f0a089c;

    public static final int sp262 = 0x7f0a089d;

    public static final int sp263 = 0x7f0a089e;

    public static final int sp264 = 0x7f0a089f;

    public static final int sp265 = 0x7f0a08a0;

    public static final int sp266 = 0x7f0a08a1;

    public static final int sp267 = 0x7f0a08a2;

    public static final int sp268 = 0x7f0a08a3;

    public static final int sp269 = 0x7f0a08a4;

    public static final int sp27 = 0x7f0a07b2;

    public static final int sp270 = 0x7f0a08a5;

    public static final int sp271 = 0x7f0a08a6;

    public static final int sp272 = 0x7f0a08a7;

    public static final int sp273 = 0x7f0a08a8;

    public static final int sp274 = 0x7f0a08a9;

    public static final int sp275 = 0x7f0a08aa;

    public static final int sp276 = 0x7f0a08ab;

    public static final int sp277 = 0x7f0a08ac;

    public static final int sp278 = 0x7f0a08ad;

    public static final int sp279 = 0x7f0a08ae;

    public static final int sp28 = 0x7f0a07b3;

    public static final int sp280 = 0x7f0a08af;

    public static final int sp281 = 0x7f0a08b0;

    public static final int sp282 = 0x7f0a08b1;

    public static final int sp283 = 0x7f0a08b2;

  }

}
