-- Source of the asset database job.db (read through unnamed.AssetsDatabaseManager).
-- Rebuild after editing:
--   python3 -c "import sqlite3,os; p='src/main/assets/job.db'; os.path.exists(p) and os.remove(p); c=sqlite3.connect(p); c.executescript(open('src/main/assets/job.sql',encoding='utf-8').read()); c.commit(); c.close()"
-- Region, industry, language and certificate are two-level trees: rows with pid '0' are the
-- groups (left column), the other rows hang under a group by pid (right column). School and
-- major are flat lists searched by name.

PRAGMA page_size = 1024;

CREATE TABLE t_cpdaily_jobfind_region (region_id TEXT PRIMARY KEY, region_pid TEXT NOT NULL, region_name TEXT NOT NULL);
INSERT INTO t_cpdaily_jobfind_region VALUES
 ('110000', '0', '北京'),
 ('110100', '110000', '北京'),
 ('310000', '0', '上海'),
 ('310100', '310000', '上海'),
 ('320000', '0', '江苏'),
 ('320100', '320000', '南京'),
 ('320500', '320000', '苏州'),
 ('320200', '320000', '无锡'),
 ('330000', '0', '浙江'),
 ('330100', '330000', '杭州'),
 ('330200', '330000', '宁波'),
 ('440000', '0', '广东'),
 ('440100', '440000', '广州'),
 ('440300', '440000', '深圳');

CREATE TABLE t_cpdaily_jobfind_industry_dict (industry_id TEXT PRIMARY KEY, industry_pid TEXT NOT NULL, industry_name TEXT NOT NULL);
INSERT INTO t_cpdaily_jobfind_industry_dict VALUES
 ('1', '0', '互联网/IT'),
 ('101', '1', '互联网'),
 ('102', '1', '计算机软件'),
 ('103', '1', '电子商务'),
 ('2', '0', '金融'),
 ('201', '2', '银行'),
 ('202', '2', '证券/基金'),
 ('203', '2', '保险'),
 ('3', '0', '教育培训'),
 ('301', '3', '学校/教育'),
 ('302', '3', '培训机构'),
 ('4', '0', '制造业'),
 ('401', '4', '汽车'),
 ('402', '4', '机械制造');

CREATE TABLE t_cpdaily_jobfind_school (id TEXT PRIMARY KEY, name TEXT NOT NULL, pinying TEXT);
INSERT INTO t_cpdaily_jobfind_school VALUES
 ('1', '北京大学', 'beijingdaxue'),
 ('2', '清华大学', 'qinghuadaxue'),
 ('3', '复旦大学', 'fudandaxue'),
 ('4', '南京大学', 'nanjingdaxue'),
 ('5', '浙江大学', 'zhejiangdaxue'),
 ('6', '中山大学', 'zhongshandaxue'),
 ('7', '南京理工大学', 'nanjingligongdaxue');

CREATE TABLE t_cpdaily_jobfind_major (id TEXT PRIMARY KEY, name TEXT NOT NULL);
INSERT INTO t_cpdaily_jobfind_major VALUES
 ('1', '计算机科学与技术'),
 ('2', '软件工程'),
 ('3', '电子信息工程'),
 ('4', '金融学'),
 ('5', '会计学'),
 ('6', '汉语言文学'),
 ('7', '机械设计制造及其自动化');

CREATE TABLE t_cpdaily_jobfind_resume_language_dict (lang_id TEXT PRIMARY KEY, lang_pid TEXT NOT NULL, lang_name TEXT NOT NULL);
INSERT INTO t_cpdaily_jobfind_resume_language_dict VALUES
 ('1', '0', '英语'),
 ('101', '1', '大学英语四级'),
 ('102', '1', '大学英语六级'),
 ('103', '1', '英语专业八级'),
 ('2', '0', '日语'),
 ('201', '2', '日语N2'),
 ('202', '2', '日语N1'),
 ('3', '0', '普通话'),
 ('301', '3', '普通话二级甲等'),
 ('302', '3', '普通话一级乙等');

CREATE TABLE t_cpdaily_jobfind_resume_cert_dict (cert_id TEXT PRIMARY KEY, cert_pid TEXT NOT NULL, cert_name TEXT NOT NULL);
INSERT INTO t_cpdaily_jobfind_resume_cert_dict VALUES
 ('1', '0', '计算机'),
 ('101', '1', '计算机二级'),
 ('102', '1', '软件设计师'),
 ('2', '0', '财会'),
 ('201', '2', '初级会计师'),
 ('202', '2', '注册会计师'),
 ('3', '0', '教师'),
 ('301', '3', '教师资格证');
