-- The local dictionary that the DAOs in city/ read (app/src: res/raw/database, copied to files/database.db).
-- Rebuild the binary after editing: python3 tools/make_database.py

-- Areas: level 1 are provinces and municipalities (area_type '省' or '市'), level 2 their cities or districts.
CREATE TABLE dic_areainfo (area_no INTEGER PRIMARY KEY, area_name TEXT, parent_no INTEGER, area_level INTEGER, area_type TEXT);
INSERT INTO dic_areainfo VALUES (110000, '北京市', 0, 1, '市');
INSERT INTO dic_areainfo VALUES (110101, '东城区', 110000, 2, '区');
INSERT INTO dic_areainfo VALUES (110105, '朝阳区', 110000, 2, '区');
INSERT INTO dic_areainfo VALUES (310000, '上海市', 0, 1, '市');
INSERT INTO dic_areainfo VALUES (310101, '黄浦区', 310000, 2, '区');
INSERT INTO dic_areainfo VALUES (310104, '徐汇区', 310000, 2, '区');
INSERT INTO dic_areainfo VALUES (440000, '广东省', 0, 1, '省');
INSERT INTO dic_areainfo VALUES (440100, '广州市', 440000, 2, '市');
INSERT INTO dic_areainfo VALUES (440300, '深圳市', 440000, 2, '市');
INSERT INTO dic_areainfo VALUES (330000, '浙江省', 0, 1, '省');
INSERT INTO dic_areainfo VALUES (330100, '杭州市', 330000, 2, '市');
INSERT INTO dic_areainfo VALUES (330200, '宁波市', 330000, 2, '市');
INSERT INTO dic_areainfo VALUES (510000, '四川省', 0, 1, '省');
INSERT INTO dic_areainfo VALUES (510100, '成都市', 510000, 2, '市');

-- Cities of the city picker, named without the 市 that MainActivity.saveCity drops before it compares;
-- spell gives the A-Z index, hot_city 1 puts a city in the hot list.
CREATE TABLE dic_city (id INTEGER PRIMARY KEY, area_no TEXT, area_name TEXT, area_code TEXT, spell TEXT, hot_city INTEGER);
INSERT INTO dic_city VALUES (1, '110000', '北京', '010', 'beijing', 1);
INSERT INTO dic_city VALUES (2, '310000', '上海', '021', 'shanghai', 1);
INSERT INTO dic_city VALUES (3, '440100', '广州', '020', 'guangzhou', 1);
INSERT INTO dic_city VALUES (4, '440300', '深圳', '0755', 'shenzhen', 0);
INSERT INTO dic_city VALUES (5, '330100', '杭州', '0571', 'hangzhou', 0);
INSERT INTO dic_city VALUES (6, '330200', '宁波', '0574', 'ningbo', 0);
INSERT INTO dic_city VALUES (7, '510100', '成都', '028', 'chengdu', 0);

-- Body parts of the self-check (ids as res/xml/coordinate.xml names them; 1014 women only, 1015 men only).
CREATE TABLE dic_body (id INTEGER PRIMARY KEY, body_name TEXT);
INSERT INTO dic_body VALUES (1000, '全身');
INSERT INTO dic_body VALUES (1001, '头部');
INSERT INTO dic_body VALUES (1002, '颈部');
INSERT INTO dic_body VALUES (1003, '胸部');
INSERT INTO dic_body VALUES (1004, '腹部');
INSERT INTO dic_body VALUES (1005, '背部');
INSERT INTO dic_body VALUES (1006, '四肢');
INSERT INTO dic_body VALUES (1014, '女性生殖');
INSERT INTO dic_body VALUES (1015, '男性生殖');

-- Roles (0 is the patient, left out of the role list) and their qualification type.
CREATE TABLE med_role (role_id INTEGER PRIMARY KEY, name TEXT, qc_type TEXT);
INSERT INTO med_role VALUES (0, '患者', '');
INSERT INTO med_role VALUES (1, '医生', '执业医师');
INSERT INTO med_role VALUES (2, '影像', '影像技师');
INSERT INTO med_role VALUES (3, '药师', '执业药师');
INSERT INTO med_role VALUES (4, '医技', '技师');
INSERT INTO med_role VALUES (5, '护士', '执业护士');

-- Specialties in two levels: parent_id 0 is the first level.
CREATE TABLE med_specialty (id INTEGER PRIMARY KEY, parent_id INTEGER, name TEXT, "order" INTEGER);
INSERT INTO med_specialty VALUES (1, 0, '内科', 1);
INSERT INTO med_specialty VALUES (2, 0, '外科', 2);
INSERT INTO med_specialty VALUES (3, 0, '儿科', 3);
INSERT INTO med_specialty VALUES (4, 0, '妇产科', 4);
INSERT INTO med_specialty VALUES (5, 0, '护理', 5);
INSERT INTO med_specialty VALUES (6, 0, '药学', 6);
INSERT INTO med_specialty VALUES (7, 0, '医技', 7);
INSERT INTO med_specialty VALUES (101, 1, '心血管内科', 1);
INSERT INTO med_specialty VALUES (102, 1, '呼吸内科', 2);
INSERT INTO med_specialty VALUES (103, 1, '消化内科', 3);
INSERT INTO med_specialty VALUES (201, 2, '普通外科', 1);
INSERT INTO med_specialty VALUES (202, 2, '骨科', 2);
INSERT INTO med_specialty VALUES (301, 3, '小儿内科', 1);
INSERT INTO med_specialty VALUES (401, 4, '妇科', 1);
INSERT INTO med_specialty VALUES (402, 4, '产科', 2);
INSERT INTO med_specialty VALUES (501, 5, '内科护理', 1);
INSERT INTO med_specialty VALUES (601, 6, '临床药学', 1);
INSERT INTO med_specialty VALUES (701, 7, '检验科', 1);
INSERT INTO med_specialty VALUES (702, 7, '影像科', 2);

CREATE TABLE med_role_specialty_ref (role_id INTEGER, specialty_id INTEGER);
INSERT INTO med_role_specialty_ref VALUES (1, 1);
INSERT INTO med_role_specialty_ref VALUES (1, 2);
INSERT INTO med_role_specialty_ref VALUES (1, 3);
INSERT INTO med_role_specialty_ref VALUES (1, 4);
INSERT INTO med_role_specialty_ref VALUES (2, 7);
INSERT INTO med_role_specialty_ref VALUES (3, 6);
INSERT INTO med_role_specialty_ref VALUES (4, 7);
INSERT INTO med_role_specialty_ref VALUES (5, 5);

-- Titles, and which role holds which.
CREATE TABLE med_title (id INTEGER PRIMARY KEY, name TEXT);
INSERT INTO med_title VALUES (1, '主任医师');
INSERT INTO med_title VALUES (2, '副主任医师');
INSERT INTO med_title VALUES (3, '主治医师');
INSERT INTO med_title VALUES (4, '住院医师');
INSERT INTO med_title VALUES (5, '主任护师');
INSERT INTO med_title VALUES (6, '主管护师');
INSERT INTO med_title VALUES (7, '护士');
INSERT INTO med_title VALUES (8, '主任药师');
INSERT INTO med_title VALUES (9, '药师');
INSERT INTO med_title VALUES (10, '主任技师');
INSERT INTO med_title VALUES (11, '技师');

CREATE TABLE med_role_title_ref (role_id INTEGER, title_id INTEGER);
INSERT INTO med_role_title_ref VALUES (1, 1);
INSERT INTO med_role_title_ref VALUES (1, 2);
INSERT INTO med_role_title_ref VALUES (1, 3);
INSERT INTO med_role_title_ref VALUES (1, 4);
INSERT INTO med_role_title_ref VALUES (2, 10);
INSERT INTO med_role_title_ref VALUES (2, 11);
INSERT INTO med_role_title_ref VALUES (3, 8);
INSERT INTO med_role_title_ref VALUES (3, 9);
INSERT INTO med_role_title_ref VALUES (4, 10);
INSERT INTO med_role_title_ref VALUES (4, 11);
INSERT INTO med_role_title_ref VALUES (5, 5);
INSERT INTO med_role_title_ref VALUES (5, 6);
INSERT INTO med_role_title_ref VALUES (5, 7);

-- Illnesses and medications of the self-check lists; spell gives the A-Z index.
CREATE TABLE med_illness (id INTEGER PRIMARY KEY, name TEXT, spell TEXT);
INSERT INTO med_illness VALUES (1, '感冒', 'ganmao');
INSERT INTO med_illness VALUES (2, '高血压', 'gaoxueya');
INSERT INTO med_illness VALUES (3, '糖尿病', 'tangniaobing');
INSERT INTO med_illness VALUES (4, '胃炎', 'weiyan');
INSERT INTO med_illness VALUES (5, '哮喘', 'xiaochuan');

CREATE TABLE med_medication (id INTEGER PRIMARY KEY, name TEXT, spell TEXT);
INSERT INTO med_medication VALUES (1, '阿司匹林', 'asipilin');
INSERT INTO med_medication VALUES (2, '阿莫西林', 'amoxilin');
INSERT INTO med_medication VALUES (3, '布洛芬', 'buluofen');
INSERT INTO med_medication VALUES (4, '二甲双胍', 'erjiashuanggua');
INSERT INTO med_medication VALUES (5, '奥美拉唑', 'aomeilazuo');
