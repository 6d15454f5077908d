-- Tables that plain JDBC and the Lollop mapper use; Hibernate makes its own (T_USER, T_PROGRAM).
create table if not exists sequence (
	name varchar(100) not null primary key,
	next bigint not null
);

-- The Lollop mapper's sample table (NewsTypeTest, Lollop-config.xml's table-map newsType)
create table if not exists T_NEWS_TYPE (
	ID int not null primary key,
	NAME varchar(100),
	PARENT_ID int
);
